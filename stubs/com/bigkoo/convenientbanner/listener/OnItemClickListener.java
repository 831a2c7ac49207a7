// Stand-in for ConvenientBanner's OnItemClickListener (library not served by any registry): called members only.
package com.bigkoo.convenientbanner.listener;

/**
 * Told which page of the banner was tapped (its index in the list given to setPages).
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
