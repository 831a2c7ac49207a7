package com.eltetor.ui.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The row of a gift message in the live chat; tells its listener when its size is known or
 * changes, so the row can split its text to the width.
 */
public class GiftRelativeLayout extends RelativeLayout {

    private MyTextView.SizeChangeListener sizeChangeListener;
    private boolean laidOut;

    public GiftRelativeLayout(Context context) {
        super(context);
    }

    public GiftRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener; when the size is known already it is told at once. */
    public void setSizeChangeListener(MyTextView.SizeChangeListener listener) {
        this.sizeChangeListener = listener;
        if (laidOut && listener != null) {
            listener.sizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        laidOut = true;
        if (sizeChangeListener != null) {
            sizeChangeListener.sizeChanged(w, h, oldw, oldh);
        }
    }
}
