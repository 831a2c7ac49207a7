package com.eltetor.ui.custom.ZListView.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;

/**
 * A list row that can be swiped sideways to uncover buttons under it. The last child is the
 * surface (the row itself), the child before it the bottom view with the buttons; the bottom
 * view's width is how far the surface slides. A tap on the closed row still reaches the list
 * (item click) or a clickable parent; a tap on the open row closes it.
 */
public class ZSwipeItem extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private DragEdge mDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mOpen;
    private boolean mDragged;
    private boolean mInDown;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        requestLayout();
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        requestLayout();
    }

    /** Closes the row at once, without sliding. */
    public void close() {
        mDragHelper.abort();
        mOpen = false;
        layoutChildren();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /** Surface left when open: to the left for a right edge, to the right for a left edge. */
    private int openLeft() {
        return mDragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutChildren();
    }

    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int surfaceLeft = mOpen ? openLeft() : 0;
        surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(),
                surface.getTop() + surface.getMeasuredHeight());
        layoutBottom(surfaceLeft);
    }

    private void layoutBottom(int surfaceLeft) {
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom == null) {
            return;
        }
        int w = bottom.getMeasuredWidth();
        int l;
        if (mShowMode == ShowMode.LayDown) {
            l = mDragEdge == DragEdge.Right ? getWidth() - w : 0;
        } else {
            l = mDragEdge == DragEdge.Right ? surfaceLeft + surface.getMeasuredWidth() : surfaceLeft - w;
        }
        bottom.layout(l, bottom.getTop(), l + w, bottom.getTop() + bottom.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getChildCount() >= 2 && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The surface is taken only once the finger has moved past the touch slop, so a tap
            // stays a tap and a vertical move stays the list's.
            mDragged = false;
            mInDown = true;
            mDragHelper.processTouchEvent(event);
            mInDown = false;
            return true;
        }
        mDragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mDragged
                && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            onTap();
        }
        return true;
    }

    /** A tap closes an open row; on a closed row it is passed on as a click of the row. */
    private void onTap() {
        if (mOpen) {
            smoothTo(false);
            return;
        }
        if (isClickable()) {
            performClick();
            return;
        }
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            if (((View) parent).isClickable()) {
                ((View) parent).performClick();
                return;
            }
            child = (View) parent;
            parent = parent.getParent();
        }
    }

    private void smoothTo(boolean open) {
        View surface = getSurfaceView();
        mOpen = open;
        if (mDragHelper.smoothSlideViewTo(surface, open ? openLeft() : 0, surface.getTop())) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return !mInDown && child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            mDragged = true;
            // From here on the row owns the gesture; the list must not scroll or click.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int d = getDragDistance();
            if (mDragEdge == DragEdge.Right) {
                return Math.max(-d, Math.min(0, left));
            }
            return Math.max(0, Math.min(d, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mShowMode == ShowMode.PullOut) {
                layoutBottom(left);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            boolean open;
            if (mDragEdge == DragEdge.Right) {
                open = xvel < 0 || (xvel == 0 && left < -getDragDistance() / 2);
            } else {
                open = xvel > 0 || (xvel == 0 && left > getDragDistance() / 2);
            }
            mOpen = open;
            mDragHelper.settleCapturedViewAt(open ? openLeft() : 0, releasedChild.getTop());
            postInvalidateOnAnimation();
        }
    }
}
