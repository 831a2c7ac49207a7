/*
 * Draws text items as a wheel, with the row nearest the centre in black. Dragging changes
 * totalScrollY pixel by pixel. Lifting the finger schedules a snap on a single background thread.
 * Apart from setItems, selectedItem changes only when that snap ends.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A drawn wheel of text items (looping when isLoop). totalScrollY is the scroll in pixels from
 * initPosition; after a drag a SmoothScrollTimerTask moves it onto the nearest item, posting 1000
 * (redraw) on each step and 3000 (settled) at the end, which picks the selected item.
 */
public class WheelView extends View {

    /** Steps of the running smooth scroll: 1000 redraws, 3000 ends the scroll. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so messages posted from the executor thread redraw on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 3000) {
                // Rounding picks the nearest whole item: with itemHeight 80 and totalScrollY 160
                // the offset is 2, so indexAt(2) becomes selected.
                selectedItem = indexAt(Math.round(totalScrollY / itemHeight));
                invalidate();
            }
        }
    };

    /**
     * Not final: it is shut down on detach and replaced on the next attach, since a shut-down
     * executor rejects new tasks.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int visibleItems = 5;
    private float lastY;
    private int selectedItem;

    /**
     * Scroll in pixels with initPosition at the centre; a positive value moves toward later items.
     */
    int totalScrollY;
    boolean isLoop = true;
    float itemHeight;
    int initPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        itemHeight = 40 * getResources().getDisplayMetrics().density;
    }

    /** The items, with the one at initPosition selected. */
    public void setItems(List<String> items, int initPosition) {
        this.items = items;
        this.initPosition = initPosition;
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    /** The item index at the given offset (in items) from initPosition. */
    private int indexAt(int offset) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        int i = initPosition + offset;
        // The double modulo also wraps negatives: with 5 items, initPosition 1 and offset -3, i is
        // -2, and (-2 % 5 + 5) % 5 gives 3.
        return isLoop ? ((i % n) + n) % n : Math.max(0, Math.min(n - 1, i));
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    /** Starts a smooth scroll onto the nearest item. */
    private void smoothScroll() {
        cancelFuture();
        // The pair of modulos gives how far the scroll lies past the item boundary below it, in
        // 0..itemHeight even for a negative scroll: itemHeight 80 and totalScrollY -100 give 60.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half an item it snaps forward, otherwise back: 60 becomes +20 (landing on -80),
        // while 10 would become -10.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // Runs at once, then 10 ms after each step ends, on the single executor thread.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at visibleItems rows, e.g. 5 × 40 dp = 200 dp, whatever the parent asks.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * visibleItems));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // first is the item offset at or just above the centre, and shift is the leftover pixels:
        // totalScrollY 100 with itemHeight 80 gives first 1 and shift 20.
        int first = (int) Math.floor(totalScrollY / itemHeight);
        float shift = totalScrollY - first * itemHeight;
        float centerY = getHeight() / 2f;
        // One extra row beyond each side (rows -3 to 3 when 5 are visible) fills the edges while
        // rows are partly scrolled.
        for (int row = -visibleItems / 2 - 1; row <= visibleItems / 2 + 1; row++) {
            int offset = first + row;
            if (!isLoop && (initPosition + offset < 0 || initPosition + offset >= items.size())) {
                continue;
            }
            float y = centerY + row * itemHeight - shift;
            paint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(indexAt(offset)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up adds to totalScrollY.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!isLoop) {
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    // Without looping, the scroll stops when the first or last item reaches the
                    // centre: initPosition 2, 10 items and itemHeight 80 give -160..560.
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                return true;
            default:
                smoothScroll();
                return true;
        }
    }

    /** The index of the item the wheel has settled on. */
    public int getSelectedItem() {
        // During a drag or snap this still returns the previous selection.
        return selectedItem;
    }
}
