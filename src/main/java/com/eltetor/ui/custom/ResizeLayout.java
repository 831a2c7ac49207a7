package com.eltetor.ui.custom;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;

/**
 * RelativeLayout that reports its size changes, so a screen with adjustResize can tell when the
 * soft keyboard opens (it shrinks) or closes (it grows). Without a listener of its own it tells
 * the LActivity it lives in, which turns the change into onSoftInputMethVis/Invis.
 */
public class ResizeLayout extends RelativeLayout {

    /** Told of every size change of the layout. */
    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (from 0) is no resize.
        if (oldw == 0 || oldh == 0) {
            return;
        }
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof LActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof LActivity) {
            ((LActivity) context).onSoftInputResize(h, oldh);
        }
    }
}
