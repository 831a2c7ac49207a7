/*
 * Draws a bar whose filled share is progress / max, followed by the whole-number percentage.
 * setProgress clamps progress into 0..max, and setMax keeps max at least 1, so the divisions by
 * max in onDraw never hit zero.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal bar with its percentage written after the reached part (survey results).
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private final Paint reached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reached.setColor(Color.parseColor("#F04848"));
        unreached.setColor(Color.parseColor("#DDDDDD"));
        text.setColor(Color.parseColor("#F04848"));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public int getMax() {
        return max;
    }

    /** The value that fills the bar (a zero or negative maximum counts as 1). */
    public void setMax(int max) {
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text sizes plus the vertical padding, e.g. 36 px for 24 px text
        // with no padding. resolveSize lets an exact or smaller parent limit win.
        int h = (int) (text.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division rounds down: 1 of 3 shows 33%.
        String label = (progress * 100 / max) + "%";
        float labelWidth = text.measureText(label);
        // The bar stops short of the label plus an 8 px gap, so the percentage fits before the
        // right padding.
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight() - labelWidth - 8;
        float cy = getHeight() / 2f, half = Math.max(2f, text.getTextSize() / 6f);
        // With width 300, no padding and a 30 px label, right is 262, and progress 50 of 100 ends
        // the fill at 131.
        float end = left + (right - left) * progress / max;
        canvas.drawRect(left, cy - half, end, cy + half, reached);
        canvas.drawRect(end, cy - half, right, cy + half, unreached);
        // Subtracting half of ascent plus descent centres the text vertically on the bar's
        // midline.
        canvas.drawText(label, right + 8, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
