/*
 * Keeps up to visibleItems row views as children, filled by the adapter so that currentItem falls
 * in the middle row, with invisible placeholders where the range runs past either end of the list.
 * setCurrentItem clamps the index, rebuilds the rows and tells the changing listeners; touch
 * dragging and row clicks both end up there. The scrolling listeners are told of a start and an
 * end around each drag and each row click, and a drag of more than half a row is taken from the
 * rows so that it turns the wheel instead of clicking.
 */
package com.eltetor.ui.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.eltetor.ui.custom.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain vertical wheel: shows visibleItems rows of its adapter around the current item, which
 * sits in the middle. Dragging moves the current item by whole rows and tapping a row selects it;
 * changes go to the changing listeners, drags and taps to the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * Must be set before the wheel shows anything; until then rebuild and setCurrentItem do
     * nothing.
     */
    private AbstractWheelTextAdapter1 viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Set on ACTION_DOWN by either touch method and moved forward by whole rows while dragging.
     */
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        viewAdapter = adapter;
        // Old rows are dropped so the new adapter inflates its own views instead of reusing the
        // old ones.
        removeAllViews();
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items); a change tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamping, e.g. with 10 items, turns -3 into 0 and 12 into 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Iterates over a copy so a listener can add listeners while being told.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        } else {
            // Same index still rebuilds, which refreshes the row texts and sizes from the adapter.
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Shows the rows from current - visibleItems / 2 on, reusing the row views already there. */
    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        // With visibleItems 5 and currentItem 0, first is -2: rows -2 and -1 become invisible
        // placeholders and items 0, 1 and 2 follow, keeping item 0 in the middle row.
        int first = currentItem - visibleItems / 2;
        int row = 0;
        int count = viewAdapter.getItemsCount();
        for (int i = first; i < first + visibleItems; i++) {
            boolean empty = i < 0 || i >= count;
            // An empty adapter makes no rows at all, and the loop below then removes any left
            // over.
            if (empty && count == 0) {
                continue;
            }
            View cached = row < getChildCount() ? getChildAt(row) : null;
            // Placeholders reuse item 0's view only for their size; they are made invisible on the
            // next line.
            View view = viewAdapter.getItem(empty ? 0 : i, cached, this);
            view.setVisibility(empty ? INVISIBLE : VISIBLE);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollTo(index);
                }
            });
            if (cached == null) {
                addView(view);
            }
            row++;
        }
        // Removes rows left over from a larger visibleItems or a shorter list.
        while (getChildCount() > row) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private void scrollTo(int index) {
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingStarted(this);
        }
        setCurrentItem(index);
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        // Moving more than half a row from the down point takes the gesture from the row views, so
        // a drag turns the wheel instead of clicking a row; lastY from the down event carries on
        // into onTouchEvent.
        boolean intercept = ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > rowHeight() / 2;
        if (intercept) {
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward drags give positive rows and move to later items. The cast cuts toward
                // zero, so with 40 px rows a 90 px move gives 2 rows; lastY is reset to the
                // current point, dropping the remaining 10 px.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    lastY = event.getY();
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(this);
                }
                return true;
        }
        // Actions not handled above go to the default handling.
        return super.onTouchEvent(event);
    }

    private float rowHeight() {
        // Before the first layout, rows have height 0, so 40 dp is used instead.
        int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        return h > 0 ? h : 40 * getResources().getDisplayMetrics().density;
    }
}
