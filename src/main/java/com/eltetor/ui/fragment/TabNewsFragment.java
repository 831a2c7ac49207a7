/*
 * Builds the news tab: a horizontal strip of channel tabs and a ViewPager of per-channel
 * fragments, both made from one subscribed-channel list and kept in step by index. The channel
 * list is read from a per-user JSON cache in preferences and, after a city change, fetched again
 * from the server, cached, and the strip and pages rebuilt. A static list collects ids of read
 * items: it is filled by addNews, trimmed by EventBus delete events, and reported to the server by
 * recShow. View creation also sends at most one integration task request per day while a user id
 * is stored, and onCreate uploads any stored crash text. Night-mode callbacks restyle the title
 * bar, strip and tab text.
 */
package com.eltetor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.ChannelActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.SearchActivity;
import com.eltetor.ui.adapter.NewsFragmentPagerAdapter;
import com.eltetor.ui.custom.ColumnHorizontalScrollView;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabNewsFragment extends LFragment implements View.OnClickListener {

    /**
     * Day stamps in yyyyMMdd form; comparing the stored stamp with today's decides whether this is
     * the first open of a new day.
     */
    private String openOldTime = "";
    private String openNewTime = "";
    private LinearLayout columnContentLayout;
    private RelativeLayout columnLayout;
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * Subscribed channels; entry i matches tab view i in columnContentLayout and page i in
     * fragments.
     */
    private List<ChannelItem> userChannelList = new ArrayList<>();
    private int columnSelectIndex = 0;// 当前tab中间索引
    private int mScreenWidth = 0;// 屏幕宽度
    private int mItemWidth = 0;// item宽度
    private ViewPager mViewPager;// 主要view
    /**
     * Pages in the same order as userChannelList, so a tab index is also a page index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NewsFragmentPagerAdapter pageAdapeter;
    public ImageView shade_left;// 阴影view
    public ImageView shade_right;// 阴影view
    private ImageView moreColumn;// 更多栏目的按钮
    private IntegrationTaskHandler integrationTaskHandler;
    private View mCategoryLine;
    private RelativeLayout mRlTitlebar;
    private LinearLayout mLlNewsChannel;

    /**
     * Static and shared by every instance: ids of read items waiting to be reported by recShow.
     */
    public static List<String> readNews = new ArrayList<>();

    public static boolean isForeground = false;


    /**
     * Ignores null or empty ids and scans the list before adding, so each id is held once; adding
     * "a", "b", "a" leaves [a, b].
     */
    public static void addNews(String id) {
        if (id != null && !TextUtils.isEmpty(id)) {
            if (readNews.size() == 0) {
                readNews.add(id);
                LogUtils.d("TabNewsFragment", "readNews=" + readNews);
            } else {
                boolean i = false;
                for (String item : readNews) {
                    if (item != null && item.equals(id)) {
                        i = true;
                        break;
                    }
                }
                if (!i) {
                    readNews.add(id);
                    LogUtils.d("TabNewsFragment", "readNews=" + readNews);
                }
            }
        }
    }

    /**
     * EventBus subscriber, live only between register in onCreate and unregister in onDestroy.
     * Removes every entry equal to the event id through the iterator, because removing from the
     * list inside a for-each loop would throw ConcurrentModificationException.
     */
    @Subscribe
    public void removeNews(DeletNewsEvent event) {
        if (event == null) {
            return;
        }
        if (event.getId() != null) {
            if (readNews.size() == 0) {
                return;
            }
            Iterator<String> iterator = readNews.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (event.getId().equals(item)) {
                    iterator.remove();
                }
                LogUtils.d("TabNewsFragment", "recShow==>" + readNews.toString());
            }
        }
    }

    /**
     * Static, so it can run with no fragment instance. The class lock means two callers never
     * build snapshots at the same time; the response is handled later on the main thread, outside
     * the lock.
     */
    public static void recShow() {
        synchronized (TabNewsFragment.class) {
            if (readNews.size() == 0) {
                return;
            }
            // Snapshot of the ids being sent: only these are removed on success, so ids added
            // while the request is in flight stay for the next call.
            final List<String> sentIds = new ArrayList<>(readNews);
            // The JSON body is built by StringUtil from the snapshot under the field name "ids".
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(sentIds, "ids"));
            // The request runs on an io thread and onNext runs on the main thread.
            ServiceFactory.getApis().recShow(requestBody)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<NewBaseBean>() {
                        @Override
                        public void onNext(NewBaseBean newBaseBean) {
                            if (newBaseBean != null) {
                                // The sent ids are removed only on code "000000"; on any other code or
                                // an error the ids stay and are sent again on the next call.
                                if ("000000".equals(newBaseBean.getBase().getCode())) {
                                    TabNewsFragment.readNews.removeAll(sentIds);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy; without it removeNews never receives
        // DeletNewsEvent.
        EventBus.getDefault().register(this);
        // sp has to be set here, before doHttp4Exception and before onCreateView, because both
        // read preferences through it.
        sp = LSharePreference.getInstance(mActivity);
        initParam();
        doHttp4Exception();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_news, null);
        initView(view);
        registerReceiver();
        return view;
    }

    private ImageView top_search;
    private TextView title_recent;
    private ImageView title_recent_down_arrow;

    // 初始化屏幕参数
    private void initParam() {
        // Screen width is used by selectTab to centre the chosen tab and is passed to the scroll
        // view in initTabColumn.
        mScreenWidth = CommonUtil.getDisWidth();
        mItemWidth = mScreenWidth / 6;
    }

    /**
     * Stores today's stamp as openOldTime, so the comparison in initView then finds the stored and
     * current stamps equal.
     */
    public void getOldTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        openOldTime = formatter.format(curDate);
        sp.setString("openOldTime", openOldTime);
    }

    /**
     * Only sets the field; nothing is written to preferences.
     */
    public void getNewTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        openNewTime = formatter.format(curDate);
    }

    /**
     * Finds the views, builds the tabs and pages, then runs the once-per-day integration task
     * check.
     */
    private void initView(View view) {

        mLlNewsChannel = (LinearLayout) view.findViewById(R.id.ll_news_channel);
        mRlTitlebar = (RelativeLayout) view.findViewById(R.id.title_bar);
        mCategoryLine = view.findViewById(R.id.category_line);
        columnScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.column_scrollView);

        columnContentLayout = (LinearLayout) view.findViewById(R.id.column_content_ll);
        columnLayout = (RelativeLayout) view.findViewById(R.id.column_rl);
        moreColumn = (ImageView) view.findViewById(R.id.more_column);

        title_recent = (TextView) view.findViewById(R.id.title_recent);
        title_recent_down_arrow = (ImageView) view.findViewById(R.id.title_recent_down_arrow);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);

        top_search = (ImageView) view.findViewById(R.id.top_search);

        integrationTaskHandler = new IntegrationTaskHandler(this);

        title_recent_down_arrow.setOnClickListener(this);
        top_search.setOnClickListener(this);
        moreColumn.setOnClickListener(this);

        // setChangelView must run before chageTileView, which reads the local-channel tab that
        // initTabColumn stores as the layout's tag.
        setChangelView();
        chageTileView();
        // Runs after setChangelView, so on this first build a limit of 1 replaces the
        // fragments.size() limit set in initFragment; later rebuilds keep fragments.size().
        mViewPager.setOffscreenPageLimit(1);

        // Daily check: if the stored stamp is not today's (a new day, or the default "0" when
        // never stored), the stamp is updated and isFirst reset to true. The task request is then
        // sent while isFirst is true. isFirst is cleared only when a user id is stored, so without
        // one the request repeats on every view creation that day.
        SharedPreferences prefs = mActivity.getSharedPreferences("first", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        boolean aBoolean = prefs.getBoolean("isFirst", true);
        if (aBoolean) {
            getOldTime();
        }
        getNewTime();
        // The default "0" never equals a yyyyMMdd stamp, so a missing value counts as a new day.
        String string1 = sp.getString("openOldTime", "0");
        if (!string1.equals(openNewTime)) {
            sp.setString("openOldTime", openNewTime);
            edit.putBoolean("isFirst", true);
            edit.commit();
        }
        boolean aBoolean1 = prefs.getBoolean("isFirst", true);
        String string = sp.getString("openOldTime", "0");

        if (aBoolean1 && string.equals(openNewTime)) {
            String string2 = sp.getString("user_id");
            if (!TextUtils.isEmpty(string2)) {
                edit.putBoolean("isFirst", false);
                edit.commit();
            }
            // Sent whether or not a user id exists; pareTask checks the user id again before
            // acting on the answer.
            doTaskHttp(IntegrationTaskHandler.INTEGRATION_TASK);
        }
    }

    /**
     * Resets the selection to the first tab, then rebuilds in a fixed order: channel data first,
     * because both initTabColumn and initFragment iterate userChannelList.
     */
    private void setChangelView() {
        columnSelectIndex = 0;
        currentPostion = 0;
        // A fresh adapter on each rebuild, filled with the new page list in initFragment.
        pageAdapeter = new NewsFragmentPagerAdapter(getFragmentManager());
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * The cache key is "channel_cached" plus the stored user id, so each user has a separate
     * cache. When the cache is empty, userChannelList keeps its previous contents: an empty list
     * on first use, which gives no tabs or pages.
     */
    private void initColumnData() {
        String column_cache = sp.getString("channel_cached" + sp.getString("user_id", ""));
        if (!TextUtils.isEmpty(column_cache)) {
            AllChannelListResp channellListRe = JsonUtils.fromJson(column_cache, AllChannelListResp.class);
            userChannelList = channellListRe.data.subscrbed;
        }
    }

    /**
     * Asks for the full channel list; the answer arrives in onResultHandler under
     * QUERY_ALL_CHANNEL_LIST.
     */
    private void doHttp() {
        ChannelHandler handler = new ChannelHandler(this);
        CommonRequest req = new CommonRequest();
        String s = JsonUtils.toJson(req);
        handler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, s), ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    /**
     * Only INTEGRATION_TASK sends a request; any other code does nothing.
     */
    private void doTaskHttp(int f) {
        if (f == IntegrationTaskHandler.INTEGRATION_TASK) {
            IntegrationTaskReq req1 = new IntegrationTaskReq(16);
            String s = JsonUtils.toJson(req1).toString();
            integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, s), IntegrationTaskHandler.INTEGRATION_TASK);
        }
    }


    @Override
    public void reloadData() {

    }

    /**
     * Dispatches on request code; a non-null object with arg1 == 0 is treated as success.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case IntegrationTaskHandler.INTEGRATION_TASK:
                if (msg != null && msg.getObj() != null) {
                    if (msg.getArg1() == 0) {
                        pareTask((IntegrationTaskResp) msg.getObj());
                    }
                }
                break;
            case ChannelHandler.QUERY_ALL_CHANNEL_LIST:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // The response is cached first because setChangelView reads the list back from
                    // that cache. If cacheChannel skips an empty subscribed list, the rebuild uses
                    // the previous cache.
                    cacheChannel((AllChannelListResp) msg.getObj());
                    setChangelView();
                    chageTileView();
                } else {
                    T.ss("获取频道信息失败，待会再来试试吧");
                }
                break;
        }
    }

    /**
     * Acts only when the response data is true and a user id is stored.
     */
    private void pareTask(IntegrationTaskResp msg) {
        if (msg.data) {
            String string = sp.getString("user_id");
            if (!TextUtils.isEmpty(string)) {
                showDialog();
            }
        }
    }

    private void showDialog() {
    }

    /**
     * Writes the cache only for a non-empty subscribed list, so an empty or partial response never
     * overwrites the stored channels.
     */
    private void cacheChannel(AllChannelListResp entity) {
        if (entity != null) {
            AllChannelListResp.ChannelListRe re = entity.data;
            if (re != null) {
                if (re.subscrbed != null && !re.subscrbed.isEmpty()) {
                    sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(entity));
                }
            }
        }
    }

    /**
     * Creates one TextView per channel, with view id equal to its index. The tab of a type-1
     * channel is stored as the layout's tag so chageTileView can relabel it with the city; if
     * several channels have type 1, the last one wins.
     */
    private void initTabColumn() {
        columnContentLayout.removeAllViews();
        int count = userChannelList.size();
        // The scroll view gets its parameters before the tabs are added.
        columnScrollView.setParam(mActivity, mScreenWidth, columnContentLayout, shade_left, shade_right, moreColumn, columnLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 1;
            TextView columnTextView = new TextView(mActivity);
            columnTextView.setGravity(Gravity.CENTER);
            // Horizontal padding is converted from dip, while the vertical padding of 5 is in raw
            // pixels.
            columnTextView.setPadding(CommonUtil.dip2px(10), 5, CommonUtil.dip2px(10), 5);
            columnTextView.setId(i);
            if (userChannelList.get(i).getType4Int() == 1) {
                columnContentLayout.setTag(columnTextView);
            }
            columnTextView.setText(userChannelList.get(i).getChannelName());
            columnTextView.setTextColor(getTextColor(R.drawable.top_text_color_day));
            columnTextView.setTextSize(17);
            // Only the tab at columnSelectIndex starts selected; its color comes from the
            // state-list color.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // Selects the clicked tab, clears the others and moves the pager to the same index.
            // This works because tab and page lists are built from one list in the same order. A
            // SecondNewsFragment page also gets skip2MainChannel.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
                        if (columnContentLayout.getChildAt(i) != v) {
                            columnContentLayout.getChildAt(i).setSelected(false);
                        } else {
                            columnContentLayout.getChildAt(i).setSelected(true);
                            mViewPager.setCurrentItem(i);
                            Fragment fragment = fragments.get(i);
                            if (fragment instanceof SecondNewsFragment) {
                                SecondNewsFragment fragment1 = (SecondNewsFragment) fragment;
                                fragment1.skip2MainChannel();
                            }
                        }
                    }
                }

            });

            // Inserted at index i, so child order matches userChannelList and fragments.
            columnContentLayout.addView(columnTextView, i, params);
        }
    }

    public ColorStateList getTextColor(int resource) {
        return getResources().getColorStateList(resource);
    }

    /**
     * Picks the page type by checking, in order: the names "视频", "分类" and "优惠券", then a non-empty
     * secondChannels list, then the name "城市号", and otherwise NewsFragment. Because of this order,
     * a "城市号" channel that has sub-channels becomes a SecondNewsFragment.
     */
    private void initFragment() {
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            if (userChannelList.get(i).getType4Int() == 1) {
                // The id and type of the local channel are saved to preferences; with several
                // type-1 channels, the last one's values remain.
                sp.setString("local_channel_id", userChannelList.get(i).getId());
                sp.setString("local_channel_type", userChannelList.get(i).getType() + "");
            }
            // Each page except the video, classification and coupon ones receives the whole
            // ChannelItem under "channel".
            data.putSerializable("channel", userChannelList.get(i));
            if ("视频".equals(userChannelList.get(i).getChannelName())) {
                Bundle bundle = new Bundle();
                data.putSerializable("channel", userChannelList.get(i).getChannelName());
                VideoFragment videoFragmens = new VideoFragment();
                videoFragmens.setArguments(bundle);
                fragments.add(videoFragmens); // add video fragment
            } else if ("分类".equals(userChannelList.get(i).getChannelName())) {
                fragments.add(new ClassificationFragment());  // add class fragment
            } else if ("优惠券".equals(userChannelList.get(i).getChannelName())) {
                fragments.add(new CouponFragment());  // add coupon fragment
            } else if ((userChannelList.get(i).getSecondChannels() != null && userChannelList.get(i).getSecondChannels().size() > 0)) {
                SecondNewsFragment secondNewsFragment = new SecondNewsFragment();
                secondNewsFragment.setArguments(data);
                fragments.add(secondNewsFragment);  // add serveral channels fragment
            } else if ("城市号".equals(userChannelList.get(i).getChannelName())) {
                CityNumberFragment cityNumberFragment = new CityNumberFragment();
                cityNumberFragment.setArguments(data);
                fragments.add(cityNumberFragment);
            } else {
                NewsFragment otherFragment = new NewsFragment();
                otherFragment.setArguments(data);
                fragments.add(otherFragment);
            }
        }
        pageAdapeter.setFragments(fragments);
        mViewPager.setAdapter(pageAdapeter);
        // Keeps every page alive, so swiping between channels never recreates a page.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Index of the visible page; onActivityResult uses it to forward unhandled results.
     * setChangelView resets it to 0.
     */
    public int currentPostion = 0;
    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Records the index and syncs the tab strip. Selection by a tab click or by a swipe both
        // end up in selectTab.
        @Override
        public void onPageSelected(int currentposition) {
            currentPostion = currentposition;
            mViewPager.setCurrentItem(currentposition);
            selectTab(currentposition);
        }
    };

    /**
     * Scrolls the strip so the selected tab's centre sits at the screen centre: scrollPos = left +
     * width/2 - screenWidth/2. For example, left 900, width 120 and screen 1080 give 900 + 60 -
     * 540 = 420, so the tab centre lands at 960 - 420 = 540.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < columnContentLayout.getChildCount(); i++) {
            View checkView = columnContentLayout.getChildAt(columnSelectIndex);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int scrollPos = left + itemWidth / 2 - mScreenWidth / 2;
            columnScrollView.smoothScrollTo(scrollPos, 0);
        }
        //判断是否选中
        for (int j = 0; j < columnContentLayout.getChildCount(); j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == columnSelectIndex) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The channel and city screens are started for a result, which onActivityResult handles using
     * the request codes below.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
                break;
            case R.id.more_column:
                startActivityForResult(new Intent(mActivity, ChannelActivity.class), CHANNEL_REQUEST);
                break;
            case R.id.title_recent_down_arrow:
                startActivityForResult(new Intent(mActivity, ChooseCityActivity.class), CHOOSE_CITY_REQUEST);
                break;
            default:
                break;
        }
    }


    /**
     * Toggles the stored theme_mode between 0 and 1 and tells ObserverManager. Any other stored
     * value is left unchanged, but the notification is still sent.
     */
    private void saveThemeMode() {
        LSharePreference sp = LSharePreference.getInstance(mActivity);
        int i = sp.getInt("theme_mode", 0);
        switch (i) {
            case 0:
                //当前为日间模式 需要切换为夜间模式
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1:
                //当前为夜间模式 需要切换为日间模式
                LSharePreference.getInstance(mActivity).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
        }
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    /**
     * Request codes for the channel and city screens; CHANNEL_RESULT is the result code that makes
     * a channel change rebuild the tabs.
     */
    public static final int CHANNEL_REQUEST = 1001;
    public static final int CHOOSE_CITY_REQUEST = 1002;
    public static final int CHANNEL_RESULT = 1000;
    private LSharePreference sp;

    /**
     * A channel change rebuilds tabs and pages from the cache. A city change fetches channels
     * again, which then rebuilds through onResultHandler. Any other request code is forwarded to
     * the visible page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANNEL_REQUEST:
                if (resultCode == CHANNEL_RESULT) {
                    setChangelView();
                }
                break;
            case CHOOSE_CITY_REQUEST:
                if (resultCode == mActivity.RESULT_OK) {
                    //重新获取频道订阅列表
                    doHttp();
                }
                break;
            default:
                // Bounds check so an index left over from a larger page list never reads past the
                // end.
                if (fragments != null && fragments.size() > 0 && fragments.size() - 1 >= currentPostion) {
                    Fragment fragment = fragments.get(currentPostion);
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    /**
     * Restyles for night or day mode. Only the day branch forces shade_right visible; the night
     * branch leaves its visibility as it is.
     */
    @Override
    protected void listviewNotifyDataSetChanged(boolean isNightMode) {
        if (isNightMode) {
            moreColumn.setImageResource(R.drawable.ic_add_moon);
            columnScrollView.setBackgroundColor(getResources().getColor(R.color.news_channle_bg_night));
            mRlTitlebar.setBackgroundResource(R.color.title_bar_color_night);
            mLlNewsChannel.setBackgroundResource(R.color.news_channle_bg_night);
            mCategoryLine.setBackgroundResource(R.color.normal_line_night2);
            changeNewsChannelTextColor(R.drawable.top_text_color_night);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock_n);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock_n);

        } else {
            moreColumn.setImageResource(R.drawable.ic_add);
            columnScrollView.setBackgroundColor(getResources().getColor(R.color.tab_new_bg));
            shade_right.setVisibility(View.VISIBLE);
            mRlTitlebar.setBackgroundResource(R.color.title_bar_color);
            mLlNewsChannel.setBackgroundResource(R.color.news_channle_bg);
            changeNewsChannelTextColor(R.drawable.top_text_color_day);
            mCategoryLine.setBackgroundResource(R.color.normal_line);
            shade_left.setBackgroundResource(R.drawable.channel_leftblock);
            shade_right.setBackgroundResource(R.drawable.channel_rightblock);
        }
    }

    /**
     * Sets the title to "今日" plus the stored city. Relabels the local tab with the city minus a
     * trailing "市" (for example, "X市" becomes "X"), or with "本地" when no city is stored. Nothing
     * happens to the tab before initTabColumn has set the tag.
     */
    public void chageTileView() {
        SpUtil.getString("select_city_code", "0551");
        title_recent.setText("今日" + SpUtil.getString("location_city", ""));
        if (columnContentLayout != null && columnContentLayout.getTag() != null) {
            TextView tag = (TextView) columnContentLayout.getTag();
            String city = SpUtil.getString("location_city", "");
            if (!TextUtils.isEmpty(city)) {
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                tag.setText(city);
            } else {
                tag.setText("本地");
            }
        }

    }

    /**
     * Applies the state-list color to every TextView tab, so the selected and normal colors follow
     * the theme.
     */
    private void changeNewsChannelTextColor(int id) {
        if (columnContentLayout == null) {
            return;
        }
        int childCount = columnContentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = columnContentLayout.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                textView.setTextColor(getResources().getColorStateList(id));
            }
        }
    }

    /**
     * Sends any stored crash text and deletes it straight away, before the response arrives, so it
     * is sent once even if the request fails.
     */
    private void doHttp4Exception() {
        String exception = sp.getString("crash_exception", "");
        if (!TextUtils.isEmpty(exception)) {
            LogHandler handler = new LogHandler(this);
            ExceptionReq req = new ExceptionReq(Integer.valueOf(1), exception);
            String s = JsonUtils.toJson(req).toString();
            handler.request(new LReqEntity(Common.URL_EXCETION_LOG, null, s), LogHandler.EXCETION_LOG);
            sp.delContent("crash_exception");
        }
    }

    /**
     * Unregistering here balances the register in onCreate, so the destroyed fragment receives no
     * further events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private  void registerReceiver(){}

}
