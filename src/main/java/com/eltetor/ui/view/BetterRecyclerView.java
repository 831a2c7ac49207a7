/*
 * Decides whether to intercept by comparing each move's total x and y distance from the down point
 * with the system touch slop. Only a horizontal-only layout manager gets this special handling;
 * any other case, including no layout manager, falls back to RecyclerView's own rule.
 */
package com.eltetor.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * RecyclerView for a horizontal strip inside a vertical list: it takes a drag only when the drag
 * runs along its own scroll direction, so vertical drags still scroll the outer list.
 */
public class BetterRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float downX, downY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Touch slop in pixels for this display. Movements shorter than this count as a tap, not a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            // Stores the start point. Every later distance is measured from here, not from the
            // previous move.
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                LayoutManager lm = getLayoutManager();
                if (lm == null) break;
                float dx = Math.abs(e.getX() - downX), dy = Math.abs(e.getY() - downY);
                if (lm.canScrollHorizontally() && !lm.canScrollVertically()) {
                    // Take a slop of 8 as an example. A move of dx 20, dy 5 lets RecyclerView
                    // decide, so it can start scrolling. A move of dx 5, dy 20 returns false,
                    // leaving the vertical drag to the parent.
                    if (dx > touchSlop && dx > dy) return super.onInterceptTouchEvent(e);
                    if (dy > touchSlop) return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
