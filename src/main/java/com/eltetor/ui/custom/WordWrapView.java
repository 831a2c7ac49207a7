/*
 * Lays out children in wrapping rows in two passes. onMeasure walks the visible children,
 * measuring each and breaking a row when the next child would overflow the padded width, to find
 * the widest row and the total height. onLayout applies the row-break test again to the measured
 * sizes and places each child. Both passes stop adding rows at maxRow, and setMaxRow changes that
 * limit and requests a new layout. The gap spaces children both across a row and between rows.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when one no longer fits, with a
 * small gap between them. setMaxRow limits the rows shown; children beyond it are not drawn.
 */
public class WordWrapView extends ViewGroup {

    /**
     * Spacing in pixels, used between neighbours and between rows; it is fixed at construction
     * from the density, e.g. 6 × 2.0 = 12 px on a density-2 screen.
     */
    private final int gap;
    /**
     * Starts unlimited; setMaxRow keeps it at least 1, so the row counters, which start at 1,
     * always have room for the first row.
     */
    private int maxRow = Integer.MAX_VALUE;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gap = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /** The most rows to show (at least 1). */
    public void setMaxRow(int maxRow) {
        this.maxRow = Math.max(1, maxRow);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width no row ever wraps in measuring, so all children count toward
        // one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int avail = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, rows = 1, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child gets the full spec width as an upper bound and any height it wants; GONE
            // children are skipped in both passes, so they take neither space nor a gap.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, widthSize), bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the row alone on its row instead of wrapping
            // before it; e.g. avail 300, x 250, w 80 gives 330 > 300, so it wraps.
            if (bounded && x > 0 && x + w > avail) {
                // Once the last allowed row is full, the remaining children add nothing to the
                // size.
                if (rows == maxRow) break;
                rows++;
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            // x carries a trailing gap after each child, and widest subtracts it again; e.g.
            // widths 40 and 60 with gap 12 give x = 124 and widest 112.
            x += w + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height was never added inside the loop, so it joins the padding here.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Only an EXACTLY width is kept as given; AT_MOST and UNSPECIFIED shrink to the widest row
        // plus padding.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the bounds the parent assigned, so it is the width that measuring
        // settled on.
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0, rows = 1;
        boolean full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Once full is set, no more break tests run and every later child is hidden.
            if (!full && x > 0 && x + w > avail) {
                if (rows == maxRow) {
                    full = true;
                } else {
                    rows++;
                    y += rowHeight + gap;
                    x = 0;
                    rowHeight = 0;
                }
            }
            if (full) {
                // Children past the last allowed row get an empty rectangle at the origin, so they
                // occupy no area.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
