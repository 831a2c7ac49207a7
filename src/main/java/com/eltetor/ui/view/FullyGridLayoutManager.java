package com.eltetor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager that measures all its rows, so a RecyclerView with wrap_content inside a
 * pager or scrolling parent is as large as its whole content (the support library's
 * auto-measure, which LinearLayoutManager keeps on, does the measuring).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
