package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.ui.fragment.ObtainRewardItemFragment;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的打赏: rewards an author received, in two tabs, gifts (gift 1) and paid live rooms (gift 0).
 * Shares the layout of {@link RewardActivity}.
 */
public class ObtainRewardActivity extends BaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        setStateBar();
        addTab("礼物打赏", 1);
        addTab("付费直播", 0);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("收到打赏");
        tvTitle.getPaint().setFakeBoldText(true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addTab(String title, int gift) {
        ObtainRewardItemFragment fragment = new ObtainRewardItemFragment();
        Bundle args = new Bundle();
        args.putInt("gift", gift);
        fragment.setArguments(args);
        fragments.add(fragment);
        titles.add(title);
    }
}
