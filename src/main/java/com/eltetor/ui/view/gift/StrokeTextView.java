package com.eltetor.ui.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose letters get a dark edge, readable over the video (the gift combo counter
 * of a live room).
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(3, 0, 0, Color.parseColor("#CC000000"));
    }
}
