// Stand-in for ConvenientBanner's Holder (library not served by any registry): called members only.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page: createView once per page, then UpdateUI with the
 * page's position and data item.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
