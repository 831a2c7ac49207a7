package com.eltetor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of channel tabs. Once {@link #setParam} has given it the tab row and the two
 * edge shades, it shows the left shade while tabs are hidden to the left and the right shade while
 * tabs are hidden to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private Activity activity;
    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands over the tab row and the shades. The screen width, the "more" button and the column
     * layout are not needed for the measure: the strip's own width is what it shows.
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
                         ImageView rightShade, ImageView moreButton, View columnLayout) {
        this.activity = activity;
        this.ll_content = content;
        this.leftImage = leftShade;
        this.rightImage = rightShade;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    private void updateShades(int scrollX) {
        if (activity == null || activity.isFinishing() || ll_content == null
                || leftImage == null || rightImage == null) {
            return;
        }
        int hiddenRight = ll_content.getWidth() - getWidth() - scrollX;
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(hiddenRight > 0 ? View.VISIBLE : View.GONE);
    }
}
