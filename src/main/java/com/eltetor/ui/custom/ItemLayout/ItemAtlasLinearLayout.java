package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of a news row of a picture set (atlas). The list adapters check a recycled row's class
 * to know which kind of row it is before reusing it.
 */
public class ItemAtlasLinearLayout extends LinearLayout {

    public ItemAtlasLinearLayout(Context context) {
        super(context);
    }

    public ItemAtlasLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
