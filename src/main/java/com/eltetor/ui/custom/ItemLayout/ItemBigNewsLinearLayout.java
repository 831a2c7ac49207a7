package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of a news row with one big picture. The list adapters check a recycled row's class to
 * know which kind of row it is before reusing it.
 */
public class ItemBigNewsLinearLayout extends LinearLayout {

    public ItemBigNewsLinearLayout(Context context) {
        super(context);
    }

    public ItemBigNewsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
