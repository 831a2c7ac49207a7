/*
 * A custom view that holds a progress value from 0 to 1, starting at 0.5. Each touch sets the
 * progress from the finger's x position across the width, redraws the view and reports to the
 * listener. onDraw paints a gray track, a pink filled part up to the progress, and a knob at the
 * progress point.
 */
package com.eltetor.ui.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider from 0 to 1 (the background music volume). Dragging reports
 * onSeekDown, the progress while moving, and onSeekUp.
 */
public class TCReversalSeekBar extends View {

    /** Drag events of the slider. */
    public interface OnSeekProgressListener {
        void onSeekDown();

        void onSeekUp();

        void onSeekProgress(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekProgressListener listener;
    private float progress = 0.5f;

    public TCReversalSeekBar(Context context) {
        this(context, null);
    }

    public TCReversalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekProgressListener(OnSeekProgressListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, and dividing by it would give NaN or infinity. Returning
        // false also turns down the rest of the gesture.
        if (getWidth() == 0) {
            return false;
        }
        // Clamped, so a finger past either end still gives 0 or 1. For example, x 150 on a 300 px
        // bar gives 0.5, and x -20 gives 0.
        progress = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        invalidate();
        if (listener != null) {
            // Down is reported before its progress and up after it, so onSeekProgress comes
            // between onSeekDown and onSeekUp. Moves report only the progress.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onSeekDown();
            }
            listener.onSeekProgress(progress);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onSeekUp();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(6);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(Color.parseColor("#FF4081"));
        canvas.drawLine(0, y, getWidth() * progress, y, paint);
        // The knob radius is a quarter of the height, so its diameter is half the view's height.
        canvas.drawCircle(getWidth() * progress, y, getHeight() / 4f, paint);
    }
}
