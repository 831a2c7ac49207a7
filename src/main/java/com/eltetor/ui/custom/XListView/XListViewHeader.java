/*
 * Builds a bottom-gravity container whose height XListView changes as the user pulls, holding a
 * fixed 60 dp row with a spinner and a hint. Both layouts gravitate to the bottom, so the row is
 * revealed from its lower edge upward as the container grows. The container's height is the
 * header's visible height, and it starts at 0, so the header takes no space until it is pulled.
 * setState changes the hint and spinner only when the state differs from mState.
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
 * Pull-to-refresh header of {@link XListView}, built in code. Its visible height follows the
 * finger; the content (a spinner and a hint) stays at the bottom of the visible part.
 */
class XListViewHeader extends LinearLayout {
    /**
     * States XListView sets: normal while the pull is short of the content height, ready past it,
     * and refreshing until stopRefresh.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final TextView mHintTextView;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2.
     */
    private final int mContentHeight;
    /**
     * -1 matches no state, so the constructor's first setState is applied instead of skipped.
     */
    private int mState = -1;

    XListViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        mContentHeight = (int) (60 * density);

        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.BOTTOM);
        // Height 0 keeps the header hidden until pulled.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mContainer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

        mProgressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        content.addView(mProgressBar, new LayoutParams(size, size));
        mHintTextView = new TextView(context);
        mHintTextView.setTextColor(Color.GRAY);
        mHintTextView.setTextSize(14);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = (int) (8 * density);
        content.addView(mHintTextView, hintParams);
        setState(STATE_NORMAL);
    }

    /** Height of the hint content: pulling further than this arms the refresh. */
    int getContentHeight() {
        return mContentHeight;
    }

    void setState(int state) {
        // Skipping a repeated state avoids resetting text and visibility on every move event.
        if (state == mState) {
            return;
        }
        // The spinner shows only while refreshing.
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHintTextView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintTextView.setText("正在加载...");
                break;
            default:
                mHintTextView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    void setVisibleHeight(int height) {
        // A negative height clamps to 0, so updateHeaderHeight can add a negative delta without
        // further checks.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the stored layout height rather than the laid-out one, so it reflects the latest
        // setVisibleHeight at once, before the next layout pass.
        return mContainer.getLayoutParams().height;
    }
}
