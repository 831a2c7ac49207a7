/*
 * Hosts two tabbed pages, a resume page and a send-history page, in a ViewPager with a
 * PagerSlidingTabStrip under a title bar whose back button closes the activity. onLCreate looks up
 * the views, then builds the fragment list and adapter, then sets up the title bar. A page-change
 * listener records the previous and current page, and only when a swipe settles does it tell the
 * two fragments which one was hidden and which is shown. Night mode repaints the title, pager and
 * tabs with night colours.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.ui.fragment.ResumeFragment;
import com.eltetor.ui.fragment.SendHistoryFragment;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class SendHistoryActivity extends LActivity implements View.OnClickListener {
    /**
     * Tab labels in the same order as the fragments added in initData: index 0 is the resume page
     * and index 1 the send history.
     */
    private List<String> tabTitles = new ArrayList<String>() {{
        add("我的简历");
        add("投递记录");
    }};
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Set when a page is selected and cleared when scrolling goes idle, so the hide/show calls run
     * once per page change.
     */
    private boolean isNewPage;
    /**
     * Previous and current page both start at 0, which matches setCurrentItem(0); a swipe from 0
     * to 1 leaves previous = 0 and current = 1.
     */
    private int mPreviousPage;
    private int mCurrentPage;
    private List<LFragment> fragments;
    private RelativeLayout title;
    private RelativeLayout motifycation_rtlt;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses viewPager and tabs and would
        // hit null fields otherwise.
        setContentView(R.layout.send_historyresume);
        initView();
        initData();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("简历管理");
        titleBar.initLeftBtn(null, R.drawable.back_arrow,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(new ResumeFragment());
        fragments.add(new SendHistoryFragment());
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, null);
        // An offscreen limit equal to the page count (2) keeps both fragments attached instead of
        // recreating them when the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabs.setOnPageChangeListener(new MyOnPageChangeListener());
        tabs.setViewPager(viewPager);
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title = (RelativeLayout) findViewById(R.id.title_bar);
        motifycation_rtlt = (RelativeLayout) findViewById(R.id.motifycation_rtlt);
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        if (isNight) {
            title.setBackgroundResource(R.color.title_bar_color_night);
            motifycation_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            viewPager.setBackgroundResource(R.color.corlor_app_bg_night);
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
        } else {
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            isNewPage = true;
            mPreviousPage = mCurrentPage;
            mCurrentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                // SCROLL_STATE_IDLE (0) is reached after the swipe animation has finished.
                case ViewPager.SCROLL_STATE_IDLE:
                    // Going idle without a selection, such as a drag that snaps back to the same
                    // page, returns here without notifying any fragment.
                    if (!isNewPage) {
                        return;
                    }
                    isNewPage = false;
                    // Calls each fragment's onHiddenChanged directly; after a move from 0 to 1,
                    // fragment 0 gets true and fragment 1 gets false.
                    fragments.get(mPreviousPage).onHiddenChanged(true);
                    fragments.get(mCurrentPage).onHiddenChanged(false);
                    break;

                default:
                    break;
            }
        }
    }
}
