package com.eltetor.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * Touch listener for a list below a collapsible header. Moving up first scrolls the outer
 * NoInterceptScrollView until the header is gone; moving down with the list at its top brings the
 * header back. The title background fades in as the header goes.
 */
public class OnScrollTouchListener implements View.OnTouchListener {

    private final NoInterceptScrollView scrollView;
    private final View header;
    private final ImageView titleBg;
    private float lastY;

    public OnScrollTouchListener(Context context, NoInterceptScrollView scrollView, View header, ImageView titleBg) {
        this.scrollView = scrollView;
        this.header = header;
        this.titleBg = titleBg;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                int max = header.getHeight();
                int y = scrollView.getScrollY();
                boolean consumed = false;
                if (dy > 0 && y < max) {
                    scrollView.scrollTo(0, Math.min(max, y + dy));
                    consumed = true;
                } else if (dy < 0 && y > 0 && atTop(v)) {
                    scrollView.scrollTo(0, Math.max(0, y + dy));
                    consumed = true;
                }
                if (max > 0) {
                    titleBg.setAlpha(Math.min(1f, scrollView.getScrollY() / (float) max));
                }
                return consumed;
            default:
                return false;
        }
    }

    /** Whether the list shows its first row from the top. */
    private static boolean atTop(View v) {
        if (!(v instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) v;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
