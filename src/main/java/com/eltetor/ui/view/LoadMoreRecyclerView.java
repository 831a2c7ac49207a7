package com.eltetor.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView that tells its {@link onLoadMoreListener} when the user scrolls down to the last
 * item. One request runs at a time: after a report the view counts as loading until the owner
 * calls {@code setLoadMore(false)}.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** Told when the list has been scrolled to its end. */
    public interface onLoadMoreListener {
        void onLoadMore();
    }

    private onLoadMoreListener mListener;
    private boolean mLoadingMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkEnd();
                }
            }
        });
    }

    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        mListener = listener;
    }

    /** Marks whether a load-more is running; false when the page has arrived (or failed). */
    public void setLoadMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    private void checkEnd() {
        if (mListener == null || mLoadingMore || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            mLoadingMore = true;
            mListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }
}
