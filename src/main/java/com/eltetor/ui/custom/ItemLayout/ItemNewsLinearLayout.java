package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of an ordinary news row (text with a small picture). The list adapters check a recycled
 * row's class to know which kind of row it is before reusing it.
 */
public class ItemNewsLinearLayout extends LinearLayout {

    public ItemNewsLinearLayout(Context context) {
        super(context);
    }

    public ItemNewsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
