/*
 * Reward history screen with two tabs, each a RewardItemFragment that receives its mode through
 * the "gift" argument. onCreate binds views, then fills the parallel title and fragment lists,
 * then builds the pager adapter. The TabLayout takes its tab labels from that adapter.
 */
package com.eltetor.ui.activity;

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
import com.eltetor.ui.fragment.RewardItemFragment;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏记录
 */

public class RewardActivity extends BaseActivity {

    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Parallel lists: index 0 is the gift tab and index 1 the paid live tab, and the adapter reads
     * both by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);

        setStateBar();
        // initData must run before initView, because the adapter set there reads the lists for its
        // count, pages and titles.
        initData();
        initView();
    }

    private void initData() {
        tites.add("礼物打赏");
        tites.add("付费直播");

        RewardItemFragment rewardGiftFragment = new RewardItemFragment();
        Bundle bundleGift = new Bundle();
        // Value 1 selects gift records in the fragment; the live fragment below gets 0.
        bundleGift.putInt("gift", 1);
        rewardGiftFragment.setArguments(bundleGift);

        RewardItemFragment rewardLiveFragment = new RewardItemFragment();
        Bundle bundleLive = new Bundle();
        bundleLive.putInt("gift", 0);                //0为live
        rewardLiveFragment.setArguments(bundleLive);


        fragments.add(rewardGiftFragment);
        fragments.add(rewardLiveFragment);


    }

    private void initView() {
        tvTitle.setText("打赏记录");
        tvTitle.getPaint().setFakeBoldText(true);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // The tabs are created from the adapter's getPageTitle, so their labels come from tites.
        tabs.setupWithViewPager(viewPager);

        tabs.setTabMode(TabLayout.MODE_FIXED);

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tites.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments, so tites needs at least as many entries.
            return fragments.size();
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
