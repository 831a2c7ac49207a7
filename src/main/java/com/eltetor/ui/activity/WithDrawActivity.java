/*
 * Shows withdrawal records in four tabs: all, in progress, succeeded and failed. Each tab is a
 * WithDrawItemFragment given its own "type" argument. onCreate binds the views with ButterKnife,
 * then initData fills the parallel title and fragment lists, then initView attaches MyAdapter to
 * the pager and links the tab strip to it. initData must run before initView because the adapter
 * reads both lists by position as soon as it is set.
 */
package com.eltetor.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.ui.fragment.WithDrawItemFragment;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class WithDrawActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Built once in initData; the adapter hands out these same instances rather than creating new
     * ones.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * tites.get(i) is the tab label for fragments.get(i), so both lists must keep the same length
     * and order. getPageTitle indexes tites with positions bounded by fragments.size().
     */
    private List<String> tites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        // Must come before initView, which uses tvTitle, tabs and viewPager directly.
        ButterKnife.bind(this);
        setStateBar();
        initData();
        initView();
    }

    private void initView() {

        Paint paint = tvTitle.getPaint();
        tvTitle.setText("提现记录");
        // Fake bold is applied through the TextView's Paint, so the title renders bold without a
        // bold typeface.
        paint.setFakeBoldText(true);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds one tab per adapter page, labelled from getPageTitle.
        tabs.setupWithViewPager(viewPager);
        // MODE_FIXED spreads the four tabs across the width instead of letting them scroll.
        tabs.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initData() {

        tites.add("全部");
        tites.add("提现中");
        tites.add("提现成功");
        tites.add("提现失败");

        WithDrawItemFragment allFragment = new WithDrawItemFragment();
        Bundle bundleAll = new Bundle();
        // Each fragment gets a separate Bundle. The type values 5, 0, 1 and 2 pair with the titles
        // at positions 0 to 3 by the order in which the fragments are added below.
        bundleAll.putInt("type", 5);
        allFragment.setArguments(bundleAll);
        WithDrawItemFragment drawingFragment = new WithDrawItemFragment();
        Bundle bundleDrawing = new Bundle();
        bundleDrawing.putInt("type", 0);
        drawingFragment.setArguments(bundleDrawing);
        WithDrawItemFragment succeedFragment = new WithDrawItemFragment();
        Bundle bundleSucceed = new Bundle();
        bundleSucceed.putInt("type", 1);
        succeedFragment.setArguments(bundleSucceed);
        WithDrawItemFragment failedFragment = new WithDrawItemFragment();
        Bundle bundleFailed = new Bundle();
        bundleFailed.putInt("type", 2);
        failedFragment.setArguments(bundleFailed);

        fragments.add(allFragment);
        fragments.add(drawingFragment);
        fragments.add(succeedFragment);
        fragments.add(failedFragment);
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, and here it receives the prebuilt instance.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tites.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
