// Stand-in for FlycoTabLayout's SegmentTabLayout (library not served by any registry): called
// members only, a working segmented control built in code.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of equally wide segments inside a rounded outline; the selected one is filled. Tapping a
 * segment selects it and tells the OnTabSelectListener; setCurrentTab selects without telling.
 */
public class SegmentTabLayout extends LinearLayout {

    /**
     * This stub uses one fixed colour for the outline, the selected fill and the unselected text,
     * unlike FlycoTabLayout, where each of these colours can be set through its own layout
     * attributes.
     */
    private static final int COLOR = 0xFFE0383E;

    private OnTabSelectListener listener;
    private int currentTab;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to LinearLayout. This stub ignores FlycoTabLayout's styling attributes,
     * which that library reads for its colours and corner radius.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(dp(4));
        outline.setStroke(dp(1), COLOR);
        setBackground(outline);
    }

    /** Replaces the segments with one per title. */
    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? 0xFFFFFFFF : COLOR);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(COLOR);
                fill.setCornerRadius(dp(4));
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
