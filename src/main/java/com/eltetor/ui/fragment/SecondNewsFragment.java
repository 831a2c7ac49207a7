/*
 * Builds a tabbed pager of NewsFragment pages from the ChannelItem in its arguments: the channel
 * itself is the first tab and its second-level channels follow in order. The page listener keeps
 * currentPostion in step with the visible page, and that value routes onActivityResult and
 * reloadData to the matching child fragment. A receiver registered in onCreateView rebuilds all
 * tabs when the view-change broadcast arrives, and onDestroy unregisters it. onCreate also uploads
 * a crash log saved in shared preferences, then removes it. listviewNotifyDataSetChanged switches
 * the tab strip between night and day colours.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.nointerceptscrollview.PagerSlidingTabStrip;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class SecondNewsFragment extends LFragment implements View.OnClickListener {
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    private LSharePreference sp;

    /**
     * Index i here matches page i in fragments and title i on the tab strip, because all three are
     * filled in the same loop.
     */
    private List<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    /**
     * Request codes passed to startActivityForResult from onClick.
     */
    public final static int CHANNEL_REQUEST = 1001;
    public final static int CHANNEL_RESULT = 1000;
    public final static int CHOOSE_CITY_REQUEST = 1002;

    private List<LFragment> fragments = new ArrayList<LFragment>();

    public static boolean isForeground;
    public int currentPostion = 0;
    private ChannelItem channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before doHttp4Exception, which reads the saved crash log through it.
        sp = LSharePreference.getInstance(mActivity);
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sec_news, null);
        initView(view);
        // Registered on the host activity rather than on the fragment; onDestroy removes it.
        registerReceiver();
        return view;
    }

    private void initView(View view) {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        tabs.setItemGone(0);
        setChangelView();
    }

    /**
     * Both indexes go back to 0 because the rebuilt pager starts on its first page again.
     */
    private void setChangelView() {
        columnSelectIndex = 0;
        currentPostion = 0;
        initColumnData();
        initFragment();
    }
    private void initColumnData() {
        userChannelList.clear();
        // The fragment must be created with a Serializable "channel" argument whose
        // getSecondChannels is non-null; otherwise getSerializable or addAll throws. For example,
        // a channel with three second-level channels yields four tabs, with the parent at index 0.
        channel = (ChannelItem) getArguments().getSerializable("channel");
        userChannelList.add(channel);
        userChannelList.addAll(channel.getSecondChannels());
    }
    private void initFragment() {
        // Cleared first so that a rebuild triggered by the broadcast replaces the pages instead of
        // appending to them.
        fragments.clear();
        int count = userChannelList.size();
        List<String> mNewTitle = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Each page receives its own channel under the same "channel" key that this fragment
            // reads from its arguments.
            Bundle data = new Bundle();
            data.putSerializable("channel", userChannelList.get(i));
            mNewTitle.add(userChannelList.get(i).getChannelName());
            Log.d("hnhf", userChannelList.get(i).getChannelName());

            NewsFragment fragment = new NewsFragment();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabFragmentPagerAdapter tabpageradapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        tabpageradapter.setItems(mNewTitle);
        mViewPager.setAdapter(tabpageradapter);

        // The limit equals the page count, so every page is kept alive once created; with four
        // pages, the three pages not in view are all retained.
        mViewPager.setOffscreenPageLimit(fragments.size());

        tabs.setViewPager(mViewPager);
        // The page listener is set on the tab strip, not on the pager; the strip's setViewPager
        // call comes first.
        tabs.setOnPageChangeListener(pageListener);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Activities started for a result reply through onActivityResult, which forwards the
            // result to the visible page.
            case R.id.more_column:
                intent = new Intent(mActivity, ChannelActivity.class);
                startActivityForResult(intent, CHANNEL_REQUEST);
                break;
            case R.id.title_recent:
            case R.id.title_recent_down_arrow:
                Intent intent2City = new Intent(mActivity, ChooseCityActivity.class);
                startActivityForResult(intent2City, CHOOSE_CITY_REQUEST);
                break;
            case R.id.top_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only when currentPostion is a valid index. With three pages, for
        // example, a currentPostion of 3 fails the check (2 >= 3 is false) and nothing is
        // forwarded, whatever the request code.
        if (null != fragments && fragments.size() > 0 && fragments.size() - 1 >= currentPostion) {
            fragments.get(currentPostion).onActivityResult(requestCode, resultCode, data);
        }
    }


    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Called by the tab strip each time the user settles on a new page.
        @Override
        public void onPageSelected(int position) {
            // Read by onActivityResult and reloadData. setChangelView resets it to the first page.
            currentPostion = position;

            selectTab(position);
        }
    };

    /**
     * 上报已保存的崩溃异常日志
     */
    private void doHttp4Exception() {
        // Defaults to the empty string, so nothing is sent when no crash log has been saved.
        String crashException = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(crashException)) {
            LogHandler logHandler = new LogHandler(this);
            String errorRequest = JsonUtils.toJson(new ExceptionReq(1, crashException)).toString();
            LReqEntity ent = new LReqEntity(Common.URL_EXCETION_LOG, null, errorRequest);
            logHandler.request(ent, LogHandler.EXCETION_LOG);
            // Removed right after the request is handed to the handler, so a later onCreate finds
            // nothing to send unless a new crash log has been saved since.
            sp.delContent("crash_exception");
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {
        // Hands the reload to the page that is currently visible, as tracked by the page listener.
        if (null != fragments && fragments.size() > 0) {
            fragments.get(currentPostion).reloadData();
        }
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        if (isNight) {
            tabs.setBackgroundResource(R.color.boom_tab_bg_night);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_night);
            tabs.setDividerColorResource(R.color.normal_line_night2);
            tabs.setUnderlineColorResource(R.color.normal_line_night2);
        } else {
            tabs.setBackgroundResource(R.color.boom_tab_bg);
            tabs.setTextColorResource(R.color.boom_tab_textcolor_normal_day);
            // Daytime divider and underline use a literal translucent black instead of colour
            // resources.
            tabs.setDividerColor(0x1A000000);
            tabs.setUnderlineColor(0x1A000000);
        }
    }

    private void changeNewsChannelTextColor(final int pos) {
    }

    private void selectTab(final int tab_postion) {
    }

    /**
     * Only the view-change action rebuilds the tabs; the title action passes the filter but
     * matches no branch here.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BROADCAST_CHANNGE_VIEW.equals(action)) {
                // Rebuilds from the same fragment arguments and returns to the first page.
                setChangelView();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_CHANNGE_VIEW);
        intentFilter.addAction(BROADCAST_CHANNGE_TITLE);
        mActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, for example when no view
        // was ever created; that exception is swallowed here.
        try {
            mActivity.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * Page 0 is always the parent channel itself.
     */
    public void skip2MainChannel() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Any sender must use exactly these action strings for the receiver's filter to match.
     */
    public static final String BROADCAST_CHANNGE_VIEW = "broadcast_channge_view";
    public static final String BROADCAST_CHANNGE_TITLE = "broadcast_channge_title";
}
