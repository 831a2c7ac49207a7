package com.eltetor.ui.view;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that pages one item at a time (snapping each into place). When scrolling
 * stops on another page the listener hears its position, and on the last page it is asked for
 * more items.
 */
public class SnapshotRecyclerView extends RecyclerView {

    /** Page events of the list. */
    public interface onLoadMoreListener {
        void onLoadMore();

        void onPageChange(int position);
    }

    /** Only finds the page in place; the screen attaches its own snap helper (a list takes one). */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private onLoadMoreListener loadMoreListener;
    private int current = -1;

    public SnapshotRecyclerView(Context context) {
        this(context, null);
    }

    public SnapshotRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || getAdapter() == null || getLayoutManager() == null) {
            return;
        }
        View snapped = snapHelper.findSnapView(getLayoutManager());
        if (snapped == null) {
            return;
        }
        int position = getChildAdapterPosition(snapped);
        if (position != NO_POSITION && position != current) {
            current = position;
            loadMoreListener.onPageChange(position);
        }
        if (position >= getAdapter().getItemCount() - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
