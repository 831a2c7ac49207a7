/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and draws an
 * underline, a sliding indicator and dividers over them in onDraw. setViewPager must be called
 * with a pager that already has an adapter; it registers the inner PageListener and rebuilds the
 * tabs. From then on the pager's scroll callbacks update currentPosition and
 * currentPositionOffset, which drive both the indicator position and the horizontal scroll of the
 * row. Tab text colours follow the pager's current item, and every pager callback is passed on to
 * the delegate after the strip has updated itself.
 */
package com.eltetor.ui.custom.nointerceptscrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's page titles (with an icon
 * above the title when the adapter is a {@link TitleIconTabProvider} giving one). A tab click turns
 * the pager; the pager's scrolling moves the indicator line and keeps the current tab in view. Page
 * changes are passed on to the listener set with {@link #setOnPageChangeListener}.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that also gives an icon per page; a value of 0 or less means none. */
    public interface TitleIconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Holds the tabs at child index equal to page position; onDraw, scrollToChild and setItemGone
     * all look tabs up by that index.
     */
    private final LinearLayout tabsContainer;
    /**
     * A single listener instance, so setViewPager can remove it before adding it and calling
     * setViewPager again does not register it twice.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    /**
     * Page count as of the last rebuild; 0 makes onDraw and scrollToChild do nothing.
     */
    private int tabCount;
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition toward the next page, from 0 up to just under 1, as
     * given by onPageScrolled.
     */
    private float currentPositionOffset;
    /**
     * The page whose tab is hidden, or -1 for none; it is kept so that rebuilt tabs stay hidden as
     * well.
     */
    private int goneItem = -1;

    /**
     * The indicator colour is also the text colour of the selected tab.
     */
    private int indicatorColor = 0xFFE94D3A;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;

    /**
     * Sizes in pixels derived from density. At density 3 the indicator is 6 px, the underline is 1
     * px (0.5 × 3 = 1.5, cut to 1) and the padding is 36 px.
     */
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerPadding;
    private final int tabPadding;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The container then stretches to at least the strip's width, and the tabs' weight of 1
        // spreads the extra space among them.
        setFillViewport(true);
        // Lets onDraw run so the lines are painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        underlineHeight = Math.max(1, (int) (0.5f * density));
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (12 * density);
        rectPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(Math.max(1, (int) density));

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a repeated call from adding the listener a second time.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Hides the tab of the given page; the page itself stays in the pager. */
    public void setItemGone(int position) {
        // Only one tab can be hidden at a time; a new position shows the tab hidden before, and -1
        // shows all of them.
        goneItem = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setVisibility(i == goneItem ? GONE : VISIBLE);
        }
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            int icon = adapter instanceof TitleIconTabProvider
                    ? ((TitleIconTabProvider) adapter).getPageIconResId(i) : 0;
            addTab(i, title == null ? "" : title, icon);
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        // Tab positions and widths exist only after layout, so centring the current tab waits
        // until the next frame.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title, int iconResId) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        if (iconResId > 0) {
            // The icon goes above the title.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        }
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip changes nothing itself here; PageListener recolours and moves things
                // once the pager reports the change.
                pager.setCurrentItem(position);
            }
        });
        tab.setVisibility(position == goneItem ? GONE : VISIBLE);
        // With WRAP_CONTENT width and weight 1, tabs share any leftover width of a stretched row;
        // when they are wider in total, the row scrolls.
        tabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        // With no pager, no index matches, so every tab gets textColor.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundColor(0);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == selected ? indicatorColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Keeps the current tab in the middle as far as the row allows.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // The indicator slides from the current tab toward the next one with the pager's offset.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend between the two tabs' edges. For example, with offset 0.25, the current
            // tab's left at 0 and the next tab's left at 200, lineLeft becomes 50.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // A hidden current tab gets no indicator unless the pager is moving away from it.
        if (currentTab.getVisibility() == VISIBLE || currentPositionOffset > 0f) {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        dividerPaint.setColor(dividerColor);
        // The last child gets no divider; hidden tabs also get none, so no doubled line appears
        // where a tab is gone.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab.getVisibility() != VISIBLE) {
                continue;
            }
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setTextColorResource(int resId) {
        // This colour applies to tabs other than the selected one.
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll offset is the same fraction of the current tab's width, so the row
                // follows the finger smoothly instead of jumping tab by tab.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the row is centred on the final page without the leftover
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The offset is cleared so onDraw puts the indicator squarely under the new tab, and
            // the text colours are redone for it.
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
