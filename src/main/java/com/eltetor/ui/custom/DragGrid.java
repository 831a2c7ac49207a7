/*
 * A long press on an unfixed channel records its position and starts a drag. During the drag,
 * onTouchEvent takes every move, and over another unfixed cell it asks the DragAdapter to exchange
 * the two and follows the item. Release or cancel ends the drag and calls setShowDropItem;
 * otherwise touches go to the grid as usual.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.eltetor.bean.ChannelItem;
import com.eltetor.ui.adapter.DragAdapter;

/**
 * The user's channel grid: full height like {@link OtherGridView}, and after a long press an item
 * can be dragged to another place; it takes that place as the finger passes over it (fixed
 * channels stay where they are).
 */
public class DragGrid extends OtherGridView {

    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for a fixed channel leaves the long press unhandled, so no drag
                // starts.
                if (isFixed(position)) return false;
                dragPosition = position;
                return true;
            }
        });
    }

    private boolean isFixed(int position) {
        ListAdapter a = getAdapter();
        // A missing adapter or an out-of-range position counts as fixed, so that cell is never
        // dragged or swapped.
        if (a == null || position < 0 || position >= a.getCount()) return true;
        // Only an isFixed value of 1 fixes a channel; null or any other value leaves it movable.
        Integer fixed = ((ChannelItem) a.getItem(position)).getIsFixed();
        return fixed != null && fixed == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION && getAdapter() instanceof DragAdapter) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int over = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (over != INVALID_POSITION && over != dragPosition && !isFixed(over)) {
                        adapter.exchange(dragPosition, over);
                        // A drag from 2 over 5 swaps them, and later moves are compared against 5.
                        dragPosition = over;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    adapter.setShowDropItem();
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
