package com.eltetor.ui.custom.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.eltetor.ui.custom.XListView.XListView;

/**
 * Pull-to-refresh / load-more list whose rows are {@link ZSwipeItem}s. It is an {@link XListView}
 * (same listener, same stop calls) whose load-more footer can be shown or hidden as a whole.
 */
public class ZListView extends XListView {

    public ZListView(Context context) {
        super(context);
    }

    public ZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the load-more footer (and allows loading more) only while there are rows. */
    public void setFootVisble(boolean visible) {
        setPullLoadEnable(visible);
    }
}
