/*
 * Extends ListView with a pull-down header and a footer that loads more, driven from onTouchEvent.
 * Each move grows the header's visible height or the footer's bottom margin by the finger distance
 * divided by 1.8. On release, a pull past its threshold starts a refresh or load-more, and then a
 * shared Scroller, stepped in computeScroll, animates the header or footer back. The list
 * registers itself as its own scroll listener and forwards each callback to the listener given to
 * setOnScrollListener. mPullRefreshing and mPullLoading stay true until stopRefresh or
 * stopLoadMore, and the footer is only added once setAdapter runs.
 */
package com.eltetor.ui.custom.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView that refreshes when pulled down at its top and loads more at its end (pulled up past
 * the last row, scrolled to the end, or the footer clicked). The refresh header is the first
 * header view, so rows start at position 1. The owner gets {@link IXListViewListener} calls and
 * ends them with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Receives the refresh and load-more requests. */
    public interface IXListViewListener {
        /**
         * Called when the header is released past its content height while no refresh is running;
         * the header then stays in its refreshing state until stopRefresh.
         */
        void onRefresh();

        /**
         * Called from startLoadMore, at most once until stopLoadMore clears the loading flag.
         */
        void onLoadMore();
    }

    /** Scroll listener that is also told whenever the header or footer is being pulled. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Called on each header pull move and on each step of the header or footer settle
         * animation.
         */
        void onXScrolling(View view);
    }

    /**
     * Tells computeScroll which view the running Scroller animation drives; stored in mScrollBack
     * when the scroll starts.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger distance is divided by this, so a 90 px pull moves the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no previous touch position; any action other than down or move resets it.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * The owner's listener; the list itself stays registered with the superclass.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the start of a refresh until stopRefresh; while true, a release keeps the header
     * at its content height instead of collapsing it.
     */
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    /**
     * Off until setPullLoadEnable(true); the footer stays collapsed until then.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Keeps the footer from being added a second time when setAdapter is called again.
     */
    private boolean mIsFooterReady = false;
    /**
     * Footer bottom margin in pixels past which a release loads more; 50 dp, e.g. 100 px at
     * density 2.
     */
    private int mPullLoadDelta;

    /**
     * Set when a scroll leaves the idle state, so only a scroll that was actually moving can
     * trigger the automatic load at the end.
     */
    private boolean mUserScrolled;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Goes to super because this class's setOnScrollListener only stores the owner's listener.
        super.setOnScrollListener(this);
        mPullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density);

        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        // Collapsed until load-more is enabled; the footer is not yet in the list either, since
        // setAdapter adds it.
        mFooterView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header views the owner added, so it stays last.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header at once; a refresh already running keeps its flag.
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any unfinished load so the footer starts again from its normal hint.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Ends a refresh: the header scrolls back out of sight. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            // Runs after mPullRefreshing is cleared, so resetHeaderHeight scrolls the header down
            // to 0 instead of keeping it at full size.
            resetHeaderHeight();
        }
    }

    /** Ends a load-more: the footer shows its normal hint again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /** Replaces the footer hint, e.g. to say that there are no more records. */
    public void setFootText(String text) {
        mFooterView.setHintText(text);
    }

    /**
     * Shows the header in its refreshing state, as if the user had pulled it. It does not call
     * onRefresh; the caller starts the refresh itself and ends it with {@link #stopRefresh()}.
     */
    public void showHeader() {
        // Sets the flag without going through startRefresh, so no listener call happens, and a
        // later release cannot start another refresh until stopRefresh.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
        setSelection(0);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Adds the scaled delta to the current height; the header clamps a negative result to 0.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        // During a refresh the state is left alone, so the spinner keeps showing while the user
        // drags. E.g. with content 120 px, height 130 gives ready and 110 gives normal.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps position 0, the header, selected at the top while its height changes.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header pulled further than its content only goes back to full size.
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        // The default is to hide the header completely; only a running refresh keeps it at its
        // content height.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
            finalHeight = mHeaderView.getContentHeight();
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // Animates from the current height by the difference, e.g. from 180 px to 120 px is dy
        // -60; computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer pull is stored as the content's bottom margin; e.g. with a 100 px threshold,
        // margin 90 plus delta 20 gives 110, which is ready.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > mPullLoadDelta
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        // setBottomMargin ignores a negative sum, so the margin then keeps its previous value.
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // There is nothing to animate when the footer is not stretched.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guards every entry point (release, footer click, automatic load at the end), so
        // onLoadMore is not called while a load runs or while load-more is off.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private boolean isAtEnd() {
        // getCount includes header and footer views, so this is true when the last row, the footer
        // once added, is on screen.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gives the first event after a reset a starting point, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header pull needs the first row on screen and either an already open header
                // or a downward move; it takes priority over the footer when both could apply,
                // e.g. in a short list.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && isAtEnd()
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The minus sign turns an upward move, a negative delta, into a growing
                    // margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the pull.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the content height starts a refresh; the reset that follows
                    // then settles the header at its content height instead of 0.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (isAtEnd()) {
                    // A release with the margin past mPullLoadDelta loads more; the margin
                    // animates back to 0 either way.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still handles every event, so normal scrolling and clicks go on alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // One Scroller serves both header and footer; mScrollBack decides which one gets the
        // current value.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame until the Scroller finishes.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling marks the scroll as made by the user.
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        } else if (mUserScrolled) {
            mUserScrolled = false;
            // A list scrolled by the user to its last row loads the next page by itself.
            if (isAtEnd() && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
                // The count test needs at least one row besides the header and footer views, so an
                // empty list does not load on a scroll.
                startLoadMore();
            }
        }
        // The owner's listener gets every state change after this class has handled it.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
