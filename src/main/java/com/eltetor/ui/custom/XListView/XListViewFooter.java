/*
 * Builds a vertical LinearLayout holding one horizontal content row, 50 dp tall, with a spinner
 * and a hint text. XListView drives it through the state constants, through the content's bottom
 * margin, which grows as the list is pulled past its end, and through hide and show, which set the
 * content height to 0 or back to 50 dp. setHintText replaces the state text until the next
 * setState.
 */
package com.eltetor.ui.custom.XListView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of {@link XListView}, built in code: a hint that can be clicked, a spinner while
 * loading, and a bottom margin that grows while the list is pulled up past its end.
 */
class XListViewFooter extends LinearLayout {
    /**
     * Values XListView passes to setState; any other value shows the normal hint.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout mContentView;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    /**
     * 50 dp in pixels, used as the row height both here and in show().
     */
    private final int mContentHeight;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mContentHeight = (int) (50 * density);

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        // The content row gets LinearLayout params, which is the type the margin and height
        // methods cast to.
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        mContentView.addView(mProgressBar, new LayoutParams(size, size));
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setTextSize(14);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = (int) (8 * density);
        mContentView.addView(mHintView, hintParams);
        // Starts in the normal state so the hint has text before the first setState call.
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        // The spinner shows only while loading, and the hint is made visible in every state.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mHintView.setText("正在加载...");
        } else {
            mHintView.setText("查看更多");
        }
    }

    /**
     * Hides the spinner even during a load; the text stays until the next setState replaces it.
     */
    void setHintText(String text) {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(text);
    }

    void setBottomMargin(int height) {
        // A negative height is dropped, so the margin never goes below 0 and the old value stays.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        // Setting the params again requests a new layout, so the change shows.
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /** Collapses the footer to nothing (load-more turned off). */
    void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height 0 collapses the content row, while the footer view itself stays in the list.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = mContentHeight;
        mContentView.setLayoutParams(lp);
    }
}
