package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of a video news row. The list adapters check a recycled row's class to know which kind
 * of row it is before reusing it.
 */
public class ItemVideoLinearLayout extends LinearLayout {

    public ItemVideoLinearLayout(Context context) {
        super(context);
    }

    public ItemVideoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
