package com.eltetor.ui.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text piece of a gift message in the live chat that reports its size changes.
 */
public class MyTextView extends TextView {

    /** Told the new and old size whenever the view is laid out at another size. */
    public interface SizeChangeListener {
        void sizeChanged(int w, int h, int oldw, int oldh);
    }

    private SizeChangeListener sizeChangeListener;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.sizeChanged(w, h, oldw, oldh);
        }
    }
}
