/*
 * Shows the user's collected items in two tabs, news and video, through a ViewPager and a sliding
 * tab strip. onCreate fills the fragment list before initView creates the adapter, because the
 * adapter reads that list for its count and pages. The tab strip is attached after the adapter is
 * set, so it can read titles from the adapter.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.ui.fragment.CollectionFragment;
import com.eltetor.ui.fragment.CollectionVideoFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {
    @Bind(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @Bind(R.id.viewPage)
    ViewPager viewPage;


    /**
     * Titles pair with fragments by index, so this array and the fragment list must stay the same
     * length; getPageTitle indexes the array without a bounds check.
     */
    private String[] mTitles = {"新闻", "视频"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_list);
        ButterKnife.bind(this);

        setStateBar();
        initFragments();
        initView();

    }

    private void initView() {

        viewPage.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        slidingTabLayout.setViewPager(viewPage);
        slidingTabLayout.setCurrentTab(0);
    }


    private void initFragments() {
        // Clearing first keeps a repeated call from adding a second pair of tabs.
        fragments.clear();
        fragments.add(new CollectionFragment());
        fragments.add(new CollectionVideoFragment());

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return mTitles == null ? "" : mTitles[position];
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments == null ? new Fragment() : fragments.get(position);
        }
    }
}
