/*
 * Shows one channel's feed in a pull-to-refresh XListView, choosing the request, cache key and
 * adapter from the integer type of the ChannelItem passed in the "channel" argument. On becoming
 * visible, getCache first fills newsList from NewsCacheManager, then either requests directly or
 * goes through getAdvertising, which fetches an ad with RxJava and then calls doHttp. NewsHandler
 * returns each result to onResultHandler under the same type code; that method merges rows into
 * newsList and posts to handler, which binds or refreshes the adapter for the channel type. Shared
 * state steers this flow: newsAction is 1 for a refresh and 0 for load-more, and querySeque,
 * seqence and lastRecordDate hold the paging cursors. Types 0, 1, 9 and 10 also get an
 * auto-scrolling banner header, and ad rows with contentType -1 are placed mid-list and report
 * impressions and clicks through AdServiceFactory and countAd.
 */
package com.eltetor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.LocalServiceBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewCityEntity;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.AdServiceFactory;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.CouponHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.QueryCityNewsListReq;
import com.eltetor.http.request.QueryImageListReq;
import com.eltetor.http.request.QueryNewsListIntReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.http.response.LocalServiceResp;
import com.eltetor.http.response.NewsCityListResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.http.response.VideoResp;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.other.advertising.AdvertisingUtils;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.SubjectActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.AdViewPagerAdapter;
import com.eltetor.ui.adapter.BeautifulAdapter;
import com.eltetor.ui.adapter.FunnyAdapter;
import com.eltetor.ui.adapter.JokeAdapter;
import com.eltetor.ui.adapter.LocalNewsAdapter;
import com.eltetor.ui.adapter.LocalServiceAdapter;
import com.eltetor.ui.adapter.NewsAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.autoScrollViewpager.AutoScrollViewPager;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 新闻视图
 */

public class NewsFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {
    /**
     * Banner container inside the list header; it exists only for types 0, 1, 9 and 10, where
     * initHeadStyle inflates it, and stays null for other types. The pager callbacks check it for
     * null or GONE before touching the dots.
     */
    private RelativeLayout adv_layout;
    private LinearLayout mViewDotLayout;
    private TextView advPageTitle;
    /**
     * The dot currently drawn as selected; onPageSelected resets it to the normal icon before
     * another dot is marked.
     */
    private ImageView mCurSelectedImgView;
    /**
     * Banner entries taken from a QUERY_BANNER response or from JSON saved in preferences; index i
     * matches dot i in mViewDotLayout and page i in advImgs.
     */
    private List<AdvBean> advList;

    /**
     * Read from the fragment arguments in initData during onCreate; almost every method switches
     * on its getType4Int, so it must be set before onCreateView runs.
     */
    private ChannelItem channel;

    /**
     * The one list that every adapter is given through setList; refreshes either rebuild it in
     * place or, in handleJokerAndImageData, swap in a new list object, which is why each adapter
     * gets the current reference again before notifyDataSetChanged.
     */
    private List<NewsEntity> newsList = new LinkedList<>();
    private List<VideoBean> videoList = new ArrayList<>();
    private List<NewCityEntity> newsCityList = new ArrayList<>();
    /**
     * Cursor sent with city-news requests: onRefresh copies firstSeque into it and onLoadMore
     * copies lastSeque. Both values are recomputed after each city response.
     */
    private long querySeque = 0;
    private long firstSeque = 0;
    private long lastSeque = 0;
    /**
     * Text cursor for image and joke requests and for cache lookups; isCachedNewsExist turns the
     * text "null" back into "0" before parsing it as a Long.
     */
    private String seqence = "0";
    /**
     * 1 means a pull-down refresh (new rows go in front or replace the list), 0 means load-more
     * (rows are appended). onRefresh, onLoadMore and lazyLoad set it before any request is built.
     */
    private int newsAction = 1;

    private NewsAdapter newsAdapter;

    private XListView mListView;
    private View mListHeaderView;
    /**
     * Raw screen coordinates stored on ACTION_DOWN. down and up get the same point, and the item
     * click handler later makes them relative to the clicked row for ad URL substitution.
     */
    private float downX, upX, downY, upY;
    private AutoScrollViewPager viewPager;
    AdViewPagerAdapter viewPagerAdapter;
    /**
     * One ImageView per banner entry, handed to AdViewPagerAdapter; initAdViewPage appends to it,
     * so it is cleared in the banner branch or replaced in stopRefrsh before a rebuild.
     */
    private List<View> advImgs = new ArrayList<>();
    private TextView notify_view;
    private ProgressBar news_loading;
    private ImageView mNewsReload;
    private NewsHandler newsHandler;
    private VideoHandler videoHandler;

    /**
     * Only the first lazyLoad requests the banner for non-city channels; the city channel (type 1)
     * asks again on every lazyLoad.
     */
    private boolean isFirstShow = true;
    private CouponHandler couponHandler;

    /**
     * Ad waiting to be placed; getAdvertising sets it, and the next news or city list response
     * either inserts it or drops it, then sets it to null in both cases.
     */
    private ADBean advertisingBean;

    /**
     * Count shown by initNotify as the number of new rows; it is set to the response size and
     * decremented once for each duplicate removed by removeNewsExisted.
     */
    private int notifNum = 0;
    private BroadcastReceiver mReceiver;

    private LocalNewsAdapter cityAdapter;
    private LocalServiceAdapter lsAdapter;

    /**
     * Becomes true at the end of onActivityCreated so lazyLoad does nothing until the list and
     * header views exist.
     */
    private boolean isPrepared;

    /**
     * Only grows, by 10 before each type-10 request, so successive requests send offsets 10, 20,
     * 30 and so on.
     */
    private int offset = 0;

    private LSharePreference sp;

    /**
     * Cursor for QUERY_NEWS_LIST: onRefresh resets it to 0, and each news response sets it to the
     * seqence of the last row, which load-more sends next.
     */
    private long lastRecordDate;

    /**
     * Three states for recShow: 0 before any list request, 1 after the first, 2 after the second
     * and later.
     */
    private int isFirstRefresh = 0;

    private FunnyAdapter funnyAdapter;
    private JokeAdapter jokeAdapter;
    private BeautifulAdapter beautifulAdapter;
    private CommentHandler commentHandler;

    List<LocalServiceBean> dataList;

    private ImageButton searchBtn;
    private ClearEditText searchInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run first because it reads channel from the arguments, and
        // registerBroadcast and later lifecycle steps depend on the handlers and preferences it
        // sets up.
        initData();
        newsCacheManager = NewsCacheManager.getInstance();
        registerBroadcast();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        mListView = (XListView) mainView.findViewById(R.id.mListView);
        searchBtn = (ImageButton) mainView.findViewById(R.id.search_btn);
        searchInfo = (ClearEditText) mainView.findViewById(R.id.search_info);
        searchBtn.setOnClickListener(this);
        notify_view = (TextView) mainView.findViewById(R.id.notify_view);
        news_loading = (ProgressBar) mainView.findViewById(R.id.news_loading);
        mNewsReload = (ImageView) mainView.findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);

        // Listeners read channel and the type adapters, so this runs only after initData has set
        // channel in onCreate.
        initListener();
        return mainView;
    }

    private void initListener() {
        // The XScrollListener set further down replaces whatever listener this switch installs;
        // that later listener looks up the type adapter on every event through
        // getTypeScrollListener, so adapters created after this point are still reached.
        switch (channel.getType4Int()) {
            case 3:
                mListView.setOnScrollListener(funnyAdapter);
                break;
            case 4:
                mListView.setOnScrollListener(jokeAdapter);
                break;
            case 5:
                mListView.setOnScrollListener(beautifulAdapter);
                break;
            default:
                break;
        }
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work; the listener only records where the finger went down.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    upX = event.getRawX();
                    downY = event.getRawY();
                    upY = event.getRawY();
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                // The clicked row's id goes to TabNewsFragment before any channel-specific
                // handling, for every channel type.
                if (parent.getAdapter().getItem(position) != null) {
                    TabNewsFragment.addNews(((NewsEntity) parent.getAdapter().getItem(position)).getId());
                }
                // Types 3, 4 and 5 do nothing more here, and neither does a channel named "视频";
                // every other case opens a screen for the row.
                switch (channel.getType4Int()) {
                    case 3:
                    case 4:
                    case 5:
                        break;
                    default:
                        try {
                            if (!channel.getChannelName().equals("视频")) {
                                NewsEntity entity = (NewsEntity) parent.getAdapter().getItem(position);

                                if (entity != null) {
                                    //更新数据库为已经读过状态
                                    entity.setRead(true);
                                    if (entity.getId() != null) {
                                        newsCacheManager.updateNewsReadStatus(entity.getId());
                                    }
                                    //跳转
                                    if (entity.getContentType() == -1) {//跳转广告
                                        // Both calls write into the same array, so the on-screen
                                        // position remains. Subtracting it turns the raw touch
                                        // point into a point inside the row, e.g. raw downX 300
                                        // with the row's left edge at 20 gives 280.
                                        int[] location = new int[2];
                                        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                                        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                                        downX = downX - location[0];
                                        upX = upX - location[0];
                                        downY = downY - location[1];
                                        upY = upY - location[1];
                                        // Only the first DataBean of the ad is used, for the click
                                        // report and the click action alike.
                                        if (entity.getDataBean() != null && entity.getDataBean().getData() != null) {
                                            ADBean.DataBean dataBean = entity.getDataBean().getData().get(0);
                                            // Every click notice URL is fired through
                                            // AdServiceFactory.get; when click_position is 1, each
                                            // URL is first passed through
                                            // AdvertisingUtils.hongChangeUrl with the ad size, the
                                            // row size and the relative down and up points, all as
                                            // strings.
                                            if (dataBean.getClick_notice_urls() != null && dataBean.getClick_notice_urls().size() > 0) {
                                                for (String url : dataBean.getClick_notice_urls()) {
                                                    if (dataBean.getClick_position() == 1) {
                                                        url = AdvertisingUtils.hongChangeUrl(url,
                                                                "" + dataBean.getWidth(),
                                                                "" + dataBean.getHeight(),
                                                                "" + view.getWidth(),
                                                                "" + view.getHeight(),
                                                                "" + downX, "" + downY,
                                                                "" + upX, "" + upY);
                                                    }
                                                    AdServiceFactory.get(url);
                                                }
                                            }
                                            // ac_type "4" stores the DataBean in
                                            // MApplication.ADBean and fetches the click URL with
                                            // mode 2; ac_type "2" opens the click URL in
                                            // WebViewActivity. Any other ac_type only fires the
                                            // notice URLs above.
                                            if ("4".equals(dataBean.getAc_type())) {
                                                MApplication.ADBean = dataBean;
                                                if (dataBean.getClick_position() == 1) {//需替换坐标参数
                                                    String url = AdvertisingUtils.hongChangeUrl(dataBean.getClick_url(),
                                                            "" + dataBean.getWidth(),
                                                            "" + dataBean.getHeight(),
                                                            "" + view.getWidth(),
                                                            "" + view.getHeight(),
                                                            "" + downX, "" + downY,
                                                            "" + upX, "" + upY);
                                                    AdServiceFactory.get(url, 2);
                                                } else {
                                                    AdServiceFactory.get(dataBean.getClick_url(), 2);
                                                }
                                            } else if ("2".equals(dataBean.getAc_type())) {
                                                String clickUrl = "";
                                                if (dataBean.getClick_position() == 1) {//需替换坐标参数
                                                    clickUrl = AdvertisingUtils.hongChangeUrl(dataBean.getClick_url(),
                                                            "" + dataBean.getWidth(),
                                                            "" + dataBean.getHeight(),
                                                            "" + view.getWidth(),
                                                            "" + view.getHeight(),
                                                            "" + downX, "" + downY,
                                                            "" + upX, "" + upY);

                                                } else {
                                                    clickUrl = dataBean.getClick_url();
                                                }
                                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                                intent.putExtra("url", clickUrl);
                                                intent.putExtra("title", "");
                                                intent.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
                                                startActivity(intent);
                                            }
                                        }
                                    } else if (entity.getContentType() == 6) { // 图集
                                        Intent intent = new Intent(mActivity, AtlasActivity.class);
                                        intent.putExtra("news", entity);
                                        startActivity(intent);
                                    } else if (entity.getContentType() == 2) {//不处理
                                    } else if (entity.getType() == 3) {//专题
                                        Intent intent = new Intent(mActivity, SubjectActivity.class);
                                        intent.putExtra("newsId", entity.getId());
                                        NewsFragment.this.startActivity(intent);
                                    } else if (entity.getType() == 4) {//外链
                                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                                        intent.putExtra("url", entity.getNewsUrl());
                                        NewsFragment.this.startActivity(intent);
                                    } else {//跳转新闻详情
                                        // Started for result with request code 1 and the list
                                        // position, which onActivityResult uses to find the row
                                        // again and update its counts.
                                        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                                        intent.putExtra("news", entity);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }
                        break;
                }
            }
        });

        mListView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The type adapter is looked up on each call, so it is reached once handler has
                // created it; before that it is null and skipped.
                AbsListView.OnScrollListener typeListener = getTypeScrollListener();
                if (typeListener != null) {
                    typeListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                AbsListView.OnScrollListener typeListener = getTypeScrollListener();
                if (typeListener != null) {
                    typeListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                try {
                    // Impressions are counted by scanning the rows visible during each scroll
                    // callback.
                    for (int i = 0; i < visibleItemCount; i++) {
                        // Reads newsList by visible position minus the header rows, skipping the
                        // headers. Any index that runs past the list throws, and the surrounding
                        // catch swallows it.
                        int index = i + firstVisibleItem - mListView.getHeaderViewsCount();
                        if (index < 0) {
                            continue;
                        }
                        NewsEntity entity = newsList.get(index);
                        if (entity != null) {
                            if (entity.getDataBean() != null && entity.getDataBean().getData() != null) {
                                ADBean.DataBean dataBean = entity.getDataBean().getData().get(0);
                                // advType 1 marks a row not yet reported. It becomes 2 before the
                                // URLs are fired, so later scroll callbacks skip it and each ad
                                // row reports its impressions and countAd once. Only ad rows built
                                // from QUERY_NEWS_LIST responses set advType 1.
                                if (entity.getAdvType() == 1) {
                                    if (dataBean != null) {
                                        List<String> impress_notice_urls = dataBean.getImpress_notice_urls();
                                        entity.setAdvType(2);
                                        if (impress_notice_urls != null && impress_notice_urls.size() > 0) {
                                            for (String url : impress_notice_urls) {
                                                AdServiceFactory.get(url);
                                            }
                                        }
                                    }
                                    if (dataBean != null) {
                                        countAd(dataBean.getAdid(), dataBean.getAd_type(), dataBean.getCreative_type(), dataBean.getAc_type());
                                    }

                                }

                            }

                        }

                    }
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Maps types 3, 4 and 5 to their adapters, which also act as scroll listeners; all other
     * types, and these types before their adapter is created, give null.
     */
    private AbsListView.OnScrollListener getTypeScrollListener() {
        switch (channel.getType4Int()) {
            case 3:
                return funnyAdapter;
            case 4:
                return jokeAdapter;
            case 5:
                return beautifulAdapter;
            default:
                return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pull-to-refresh listener and the banner header are set up before isPrepared is set,
        // so the header is added before handler attaches any adapter and lazyLoad never runs
        // against missing views.
        addPullLoad2XListView(mListView);
        initChannelStyle();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views are ready and the fragment is visible; it then resets to
        // refresh mode and lets getCache show cached rows and request fresh ones.
        if (!isPrepared || !isVisible) {
            return;
        } else {

            newsAction = 1;
            getCache(true);
            if (channel.getType4Int() == 1) {
                doHttp(NewsHandler.QUERY_BANNER);
            } else {
                if (isFirstShow) {//获取banner信息
                    doHttp(NewsHandler.QUERY_BANNER);
                    isFirstShow = false;
                }
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hiding the page stops banner auto-scroll and cancels in-flight list requests for this
        // channel type.
        stopRefrsh();
    }

    private void initChannelStyle() {
        // Only types 0, 1, 9 and 10 get the banner header; for other types adv_layout, viewPager
        // and the dot layout stay null.
        if (channel.getType4Int() == 0 || 1 == channel.getType4Int() ||
                9 == channel.getType4Int() || 10 == channel.getType4Int()) {
            initHeadStyle();
        }
    }

    private void initHeadStyle() {
        // Inflating against mListView without attaching gives the header list layout params before
        // addHeaderView adds it.
        mListHeaderView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.news_listview_header, mListView, false);
        adv_layout = (RelativeLayout) mListHeaderView.findViewById(R.id.adv_layout);
        mListView.addHeaderView(mListHeaderView);

        viewPager = (AutoScrollViewPager) mListHeaderView.findViewById(R.id.adv_view_page);
        mViewDotLayout = (LinearLayout) mListHeaderView.findViewById(R.id.adv_page_dot_layout);
        advPageTitle = (TextView) mListHeaderView.findViewById(R.id.adv_page_title);
    }

    /**
     * Builds one dot and one Picasso-loaded page for each banner entry, then attaches a new
     * adapter whose clicks go to clickHandler. Auto-scroll every 3000 ms starts only with two or
     * more entries, and dot 0 starts selected.
     */
    private void initAdViewPage() {
        mViewDotLayout.removeAllViews();
        for (AdvBean adv : advList) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setPadding(4, 4, 4, 4);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.icon_dot_nor);
            mViewDotLayout.addView(imageView);

            //加载图片
            advImgs.add(createImageViewWithUrl(adv.getImageUrl()));
        }
        viewPagerAdapter = new AdViewPagerAdapter(advImgs, clickHandler);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
        if (advList.size() > 1) {
            viewPager.setInterval(3000);
            viewPager.startAutoScroll();
        }
        setViewDotSelected(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Page changes are ignored while the banner is missing or hidden, so dot views and the
            // title are only touched when shown.
            if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
                return;
            }
            if (mCurSelectedImgView != null) {
                mCurSelectedImgView.setImageResource(R.drawable.icon_dot_nor);
            }

            if (advList.size() > 0) {
                // The page position is folded into the entry range; with 3 entries, page 7 selects
                // dot 7 % 3 = 1.
                int selectIndex = position % advList.size();
                setViewDotSelected(selectIndex);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

    /**
     * Picasso loads the image into the view asynchronously; the page is added at once and filled
     * in when the image arrives.
     */
    private ImageView createImageViewWithUrl(String path) {
        ImageView image = new ImageView(mActivity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(mActivity).load(path).into(image);
        return image;
    }

    /**
     * A position past the dot count yields a null child and no dot change; the title is updated
     * only when advList has that index.
     */
    private void setViewDotSelected(int position) {
        if (adv_layout == null || adv_layout.getVisibility() == View.GONE) {
            return;
        }
        ImageView dotImageView = (ImageView) mViewDotLayout.getChildAt(position);
        if (dotImageView != null) {
            dotImageView.setImageResource(R.drawable.icon_dot_sel);
            mCurSelectedImgView = dotImageView;
        }
        if (advList.size() > position) {
            advPageTitle.setText(advList.get(position).getTitle());
        }
    }

    private void initData() {
        // Both handlers report results to this fragment's onResultHandler; only newsHandler
        // registers this fragment as the error listener, so work4Error comes from news requests.
        newsHandler = new NewsHandler(this);
        videoHandler = new VideoHandler(this);
        newsHandler.setOnErroListener(this);
        couponHandler = new CouponHandler(this);
        commentHandler = new CommentHandler(this);
        sp = LSharePreference.getInstance(mActivity);
        // Throws if the arguments are missing; the arguments must hold a Serializable ChannelItem
        // under "channel".
        channel = (ChannelItem) getArguments().getSerializable("channel");
    }

    /**
     * 触发刷新数据
     */
    public void refresh() {
        // Starts a network load for the current newsAction. Types 0 and 9 go through
        // getAdvertising(1) to QUERY_NEWS_LIST, type 1 fetches the banner and goes through
        // getAdvertising(2) to the city list, and type 10 uses the offset request. A channel named
        // "视频" asks for 13013 instead.
        switch (channel.getType4Int()) {
            case 0:
            case 9:
                if (channel.getChannelName().equals("视频")) {
                    // The banner is hidden for the length of the refresh; a successful banner
                    // response shows it again.
                    adv_layout.setVisibility(View.GONE);
                    doHttp(13013);
                } else {
                    adv_layout.setVisibility(View.GONE);
                    getAdvertising(1);
                }
                break;
            case 1://同城

                if (channel.getChannelName().equals("视频")) {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(13013);
                } else {
                    adv_layout.setVisibility(View.GONE);
                    doHttp(NewsHandler.QUERY_BANNER);
                    getAdvertising(2);
                }
                break;
            case 2:
                doHttp(2002);
                break;
            case 3:
            case 5://图片
                doHttp(NewsHandler.QUERY_IMAGE_LIST);
                break;
            case 4://糗事百科
                doHttp(NewsHandler.QUERY_JOKE_LIST);
                break;
            case 10:
                adv_layout.setVisibility(View.GONE);
                doHttp(10);
                break;
            default:
                break;
        }
    }

    /**
     * Besides stopping requests, replaces advImgs with a new empty list so the next initAdViewPage
     * does not append pages to the old ones.
     */
    public void stopRefrsh() {
        if (viewPager != null) {
            advImgs = new ArrayList<>();
            viewPager.stopAutoScroll();
        }
        if (newsHandler != null) {
            switch (channel.getType4Int()) {
                case 0:
                case 9:
                case 10:
                    newsHandler.stopRequestThread(NewsHandler.QUERY_NEWS_LIST);
                    newsHandler.stopRequestThread(13013);
                    break;
                case 1://同城
                    newsHandler.stopRequestThread(NewsHandler.QUERY_CITY_NEWS_LIST);
                    newsHandler.stopRequestThread(13013);
                    break;
                case 3:
                case 5://图片
                    newsHandler.stopRequestThread(NewsHandler.QUERY_IMAGE_LIST);
                    break;
                case 4://糗事百科
                    newsHandler.stopRequestThread(NewsHandler.QUERY_JOKE_LIST);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取广告信息
     */
    private void getAdvertising(final int type) {
        advertisingBean = null;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(AdvertisingUtils.getRqHM(2), 0));
        ServiceFactory.getApis().getAd(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean resp) {
                        // Only a response whose base code equals "000000" and whose decrypted data
                        // parses with non-empty data becomes the pending ad.
                        if (resp != null && "000000".equals(resp.getBase().getCode())) {
                            String result = resp.getData();
                            if (result != null) {
                                String data = StringUtil.decrypt(result);
                                ADBean adBean = GsonTools.changeGsonToBean(data, ADBean.class);
                                if (adBean != null && adBean.getData() != null && !adBean.getData().isEmpty()) {//广告有数据才插入
                                    advertisingBean = adBean;
                                }
                            }
                        }
                        // type 2 comes from the city channel paths and leads to
                        // QUERY_CITY_NEWS_LIST; any other value leads to QUERY_NEWS_LIST.
                        if (type == 2) {//同城频道
                            doHttp(NewsHandler.QUERY_CITY_NEWS_LIST);
                        } else {
                            doHttp(NewsHandler.QUERY_NEWS_LIST);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (type == 2) {//同城频道
                            doHttp(NewsHandler.QUERY_CITY_NEWS_LIST);
                        } else {
                            doHttp(NewsHandler.QUERY_NEWS_LIST);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports one ad impression as JSON holding adid, ad_type, creative_type and ac_type; the
     * response is not used beyond the code check and errors are dropped.
     */
    private void countAd(String adid, int ad_type, int creative_type, String ac_type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adid", adid);
        params.put("ad_type", ad_type);
        params.put("creative_type", creative_type);
        params.put("ac_type", ac_type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().countAd(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean resp) {
                        if (resp != null && "000000".equals(resp.getBase().getCode())) {
                            String result = resp.getData();

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从第二次请求起，或加载更多时，才通知显示
     */
    private void recShow() {
        // Trace: the first list request moves 0 to 1 and notifies only if it is a load-more; the
        // second moves 1 to 2 and notifies; every later request stays at 2 and notifies. The
        // banner request does not go through here.
        if (isFirstRefresh == 0) {
            isFirstRefresh = 1;
        } else if (isFirstRefresh == 1) {
            isFirstRefresh = 2;
        }
        if (isFirstRefresh == 2 || newsAction == 0) {
            TabNewsFragment.recShow();
        }
    }

    /**
     * Each case serialises a request object to JSON and hands it to newsHandler with a type code,
     * which comes back as the type argument of onResultHandler. The city code comes from the
     * "select_city_code" preference, falling back to "0551".
     */
    private void doHttp(int type) {
        switch (type) {
            case NewsHandler.QUERY_CITY_NEWS_LIST://同城
                recShow();
                // City news pages by querySeque and newsAction, without the city code or
                // lastRecordDate used by the plain news list.
                String json = JsonUtils.toJson(new QueryCityNewsListReq(channel.getId(), channel.getChannelName(),
                        channel.getType(), newsAction, querySeque)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_CITY_NEWS_LIST, null, json), NewsHandler.QUERY_CITY_NEWS_LIST);
                break;
            case NewsHandler.QUERY_LOCAL_SERVICE://同城服务
                recShow();
                String json1 = JsonUtils.toJson(new QueryNewsListReq(0, 0, sp.getString("select_city_code", "0551"), channel.getId(), "", channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_LOCAL_SERVICE, null, json1), NewsHandler.QUERY_LOCAL_SERVICE);
                break;
            case NewsHandler.QUERY_NEWS_LIST:
                recShow();
                // Pages by lastRecordDate: 0 after onRefresh, otherwise the last row's seqence
                // from the previous response.
                String json2 = JsonUtils.toJson(new QueryNewsListReq(newsAction, lastRecordDate, sp.getString("select_city_code", "0551"), channel.getId(), channel.getChannelName(), channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, json2), NewsHandler.QUERY_NEWS_LIST);
                break;
            case NewsHandler.QUERY_IMAGE_LIST:
                recShow();
                String json3 = JsonUtils.toJson(new QueryImageListReq(newsAction, seqence, channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_IMAGE_LIST, null, json3), NewsHandler.QUERY_IMAGE_LIST);
                break;
            case NewsHandler.QUERY_JOKE_LIST:
                recShow();
                String json4 = JsonUtils.toJson(new QueryImageListReq(newsAction, seqence, 0)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_JOKE_LIST, null, json4), NewsHandler.QUERY_JOKE_LIST);
                break;
            // Adds 10 to offset before building the request and always sends action 1; the
            // response is tagged QUERY_NEWS_LIST, so it is handled by the normal news branch.
            case 10:
                recShow();
                offset += 10;
                json = JsonUtils.toJson(new QueryNewsListIntReq(1, offset, sp.getString("select_city_code", "0551"), channel.getId(), channel.getChannelName(), channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_NEWS_LIST, null, json), NewsHandler.QUERY_NEWS_LIST);
                break;
            case NewsHandler.QUERY_BANNER:
                String json5 = JsonUtils.toJson(new QueryNewsListReq(0, 0, sp.getString("select_city_code", "0551"), channel.getId(), "", channel.getType())).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BANNER, null, json5), NewsHandler.QUERY_BANNER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        switch (type) {
            case NewsHandler.QUERY_CITY_NEWS_LIST://同城
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    initNotify(msg.getStr());
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                } else {
                    NewsCityListResp newsCityListResp = (NewsCityListResp) msg.getObj();
                    if (newsCityListResp.getData() != null) {
                        //非置顶数据
                        if (newsCityListResp.getData().getGeneralNews() != null && !newsCityListResp.getData().getGeneralNews().isEmpty()) {
                            List<NewsEntity> normals = newsCityListResp.getData().getGeneralNews();
                            for (NewsEntity news : normals) {
                                // All rows of the response get the current time plus one as
                                // createdTime, which onLoadMore later reads as the cursor for
                                // non-image channels.
                                news.setCreatedTime(System.currentTimeMillis() + 1);
                            }
                            notifNum = normals.size();
                            // The pending ad is inserted only when the response has more than 5
                            // rows, at the middle index; e.g. 8 rows puts it at index 4 and gives
                            // 9 rows. Otherwise it is dropped, since it is cleared either way.
                            if (advertisingBean != null) {
                                if (notifNum > 5) {
                                    NewsEntity newsEntity = new NewsEntity();
                                    newsEntity.setDataBean(advertisingBean);
                                    newsEntity.setContentType(-1);
                                    normals.add(notifNum / 2, newsEntity);
                                }
                                advertisingBean = null;
                            }

                            // The count saved here is taken before duplicates are removed, while
                            // notifNum itself goes down during removal.
                            sp.setInt("SP_REFRESH_NUMBER", notifNum);
                            // This cache key must match the one isCachedNewsExist builds: the
                            // channel id, plus the city code for type 1 or a channel named "房产".
                            if (channel.getType4Int() != 1 && !channel.getChannelName().equals("房产")) {
                                newsCacheManager.saveNews(normals, channel.getId());//保存新闻列表
                            } else {
                                newsCacheManager.saveNews(normals, channel.getId() + sp.getString("select_city_code", "0551"));//保存新闻列表
                            }

                            // With top news, rows already in newsList are first removed from both
                            // new lists. Load-more then appends the new rows; a refresh rebuilds
                            // the list as top, then new, then old rows, e.g. old [A, B], top [T],
                            // new [C] gives [T, C, A, B].
                            if (newsCityListResp.getData().getTopNews() != null && !newsCityListResp.getData().getTopNews().isEmpty()) {
                                topList.clear();
                                topList = newsCityListResp.getData().getTopNews();
                                removeNewsExisted(normals);
                                removeNewsExisted(topList);
                                if (newsAction == 0) {
                                    newsList.addAll(normals);
                                    removeNewslist(newsList);
                                } else {
                                    normals.addAll(newsList);
                                    newsList.clear();
                                    newsList.addAll(topList);
                                    newsList.addAll(normals);
                                    removeNewslist(newsList);
                                }

                                for (int i = 0; i < newsList.size(); i++) {
                                    // firstSeque is taken from the first row after the top entries
                                    // and lastSeque from the last row; onRefresh and onLoadMore
                                    // copy them into querySeque.
                                    firstSeque = newsList.get(topList.size()).getSeqence();
                                    lastSeque = newsList.get(newsList.size() - 1).getSeqence();
                                }

                            } else {
                                removeNewsExisted(normals);
                                if (newsAction == 0) {
                                    newsList.addAll(normals);
                                    removeNewslist(newsList);
                                } else {
                                    normals.addAll(newsList);
                                    newsList.clear();
                                    newsList.addAll(normals);
                                    removeNewslist(newsList);
                                }

                                for (int i = 0; i < newsList.size(); i++) {
                                    firstSeque = newsList.get(0).getSeqence();
                                    lastSeque = newsList.get(newsList.size() - 1).getSeqence();
                                }
                            }
                            initNotify(null);
                        } else {
                            // A response with no general news still refreshes the top rows, and a
                            // null top list is replaced by an empty one before merging.
                            topList.clear();
                            topList = newsCityListResp.getData().getTopNews();
                            if (topList == null) {
                                topList = new ArrayList<>();
                            }
                            if (newsAction == 0) {
                                newsList.addAll(topList);
                                removeNewslist(newsList);
                            } else {
                                topList.addAll(newsList);
                                newsList.clear();
                                newsList.addAll(topList);
                                removeNewslist(newsList);
                            }

                            for (int i = 0; i < newsList.size(); i++) {
                                firstSeque = newsList.get(0).getSeqence();
                                lastSeque = newsList.get(newsList.size() - 1).getSeqence();
                            }
                        }

                    } else {
                        // A response with no data object shows the "no more records" text.
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    }

                    // Stores the success time that getCache checks through isNeedRefresh before
                    // deciding whether to request again.
                    saveRefreshTime("sp_channel_data_time");
                    handler.obtainMessage(0, channel).sendToTarget();

                }
                break;
            case NewsHandler.QUERY_LOCAL_SERVICE://同城服务
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                } else {
                    LocalServiceResp reqData = (LocalServiceResp) msg.getObj();
                    // The list is cached as JSON in "local_cate_cached" only when it is non-empty;
                    // an empty or null list returns before the cache write and before handler is
                    // posted.
                    dataList = reqData.data;
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }
                    initLocalService(dataList);
                    sp.setString("local_cate_cached", JsonUtils.toJson(dataList));
                }


                break;
            // Video rows are appended to videoList only; this branch neither touches newsList nor
            // posts to handler.
            case 13013://视频列表
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                } else {
                    VideoResp reqData = (VideoResp) msg.getObj();
                    List<VideoBean> videoBeans = reqData.data;
                    if (videoBeans == null || videoBeans.isEmpty()) {
                        return;
                    } else {
                        videoList.addAll(videoBeans);
                    }
                }
                break;
            case NewsHandler.QUERY_BANNER://常规的banner
                // Works only while the header exists. A non-empty banner is saved per channel id
                // for getAdvInfo and rebuilt, with advImgs cleared first whenever an earlier
                // banner list is held. An empty banner clears the saved JSON and hides the layout.
                if (adv_layout != null && msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AdvListResp advListResp = (AdvListResp) msg.getObj();
                    if (advListResp.data != null && !advListResp.data.isEmpty()) {
                        if (advList != null)
                            advImgs.clear();
                        advList = advListResp.data;

                        sp.setString("sp_channel_banner" + channel.id, JsonUtils.toJson(advListResp.data));
                        adv_layout.setVisibility(View.VISIBLE);
                        initAdViewPage();
                    } else {
                        sp.setString("sp_channel_banner" + channel.id, "");
                        adv_layout.setVisibility(View.GONE);
                    }
                }
                // The banner time is saved even for failed responses, which puts off the next
                // getCache banner refresh for more than 2 minutes.
                saveRefreshTime("sp_channel_banner_time");
                break;
            case NewsHandler.QUERY_NEWS_LIST://新闻
                // A channel named "视频" does not use list results; refresh() sends it to the 13013
                // request instead.
                if (channel.getChannelName().equals("视频")) {
                    refresh();
                    return;
                }
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    initNotify(msg.getStr());
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                } else {
                    NewsListResp newsListResp = (NewsListResp) msg.getObj();
                    if (newsListResp.data != null && !newsListResp.data.isEmpty()) {
                        List<NewsEntity> normals = newsListResp.data;
                        for (NewsEntity news : normals) {
                            news.setCreatedTime(System.currentTimeMillis() + 1);
                        }
                        notifNum = normals.size();
                        if (advertisingBean != null) {
                            if (notifNum > 5) {
                                NewsEntity newsEntity = new NewsEntity();
                                newsEntity.setAdvType(1);
                                newsEntity.setDataBean(advertisingBean);
                                newsEntity.setContentType(-1);
                                normals.add(notifNum / 2, newsEntity);
                            }
                            advertisingBean = null;
                        }
                        sp.setInt("SP_REFRESH_NUMBER", notifNum);
                        // Load-more appends the rows, while a refresh replaces the whole list
                        // without merging. In both cases the last row becomes a big-image row when
                        // it has contentType 1 and images, and its seqence becomes the next
                        // lastRecordDate.
                        if (newsAction == 0) {
                            newsList.addAll(normals);
                            int size = newsList.size();
                            NewsEntity newsEntity = newsList.get(size - 1);
                            if (newsEntity != null) {
                                if (newsEntity.getContentType() == 1 && newsEntity.getImages() != null && newsEntity.getImages().size() > 0) {
                                    newsEntity.setContentType(5);
                                    newsEntity.setBigImage(newsEntity.getImages().get(0));
                                }
                                lastRecordDate = newsEntity.getSeqence();

                            }
                        } else {
                            newsList.clear();
                            newsList.addAll(normals);
                            int size = newsList.size();
                            NewsEntity newsEntity = newsList.get(size - 1);
                            if (newsEntity != null) {
                                if (newsEntity.getContentType() == 1 && newsEntity.getImages() != null && newsEntity.getImages().size() > 0) {
                                    newsEntity.setContentType(5);
                                    newsEntity.setBigImage(newsEntity.getImages().get(0));
                                }
                                lastRecordDate = newsEntity.getSeqence();
                            }
                        }
                        initNotify(null);
                    } else {
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    }
                    saveRefreshTime("sp_channel_data_time");
                    handler.obtainMessage(0, channel).sendToTarget();
                }
                break;
            // Image, joke and type-2 lists share one result path. An empty response leaves the
            // list as it is and shows the reload button only when nothing is displayed; no refresh
            // time is saved here.
            case 2002:
            case NewsHandler.QUERY_JOKE_LIST:
            case NewsHandler.QUERY_IMAGE_LIST://图片
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    initNotify(msg.getStr());
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                } else {
                    NewsListResp newsListResp = (NewsListResp) msg.getObj();
                    if (newsListResp.data != null && !newsListResp.data.isEmpty()) {
                        List<NewsEntity> normals = newsListResp.data;
                        handleJokerAndImageData(normals);
                    } else {
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                        if (newsList == null || newsList.size() == 0) {
                            mNewsReload.setVisibility(View.VISIBLE);
                        }
                    }
                    handler.obtainMessage(0, channel).sendToTarget();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Top rows from the latest city response; each response replaces the list rather than adding
     * to it.
     */
    private List<NewsEntity> topList = new ArrayList<>();

    /**
     * For each existing row, removes at most one row with the same non-null id from sourceList and
     * decrements notifNum; e.g. existing ids [1, 2] and source [2, 3] leave [3] and lower notifNum
     * by one. Exceptions are swallowed, leaving the list as far as it got.
     */
    private void removeNewsExisted(List<NewsEntity> sourceList) {
        try {
            for (NewsEntity source : newsList) {
                for (int i = 0; i < sourceList.size(); i++) {
                    if (source.getId() != null && source.getId().equals(sourceList.get(i).getId())) {
                        sourceList.remove(i);
                        notifNum--;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Time keys are the prefix plus the channel id, so each channel keeps its own banner and data
     * timestamps in milliseconds.
     */
    private void saveRefreshTime(String timeKey) {
        sp.setLong(timeKey + channel.getId(), System.currentTimeMillis());
    }

    private long getRefreshTime(String timeKey) {
        return sp.getLong(timeKey + channel.getId());
    }

    private boolean isNeedRefresh(String timeKey) {//距上次刷新超过2分钟
        // Integer division truncates the elapsed milliseconds to whole minutes before the round,
        // so 179999 ms gives 2 and false, while 180000 ms gives 3 and true.
        long min = Math.round((System.currentTimeMillis() - getRefreshTime(timeKey)) / (1000 * 60));
        return min > 2;
    }

    //处理糗事或者图片数据
    private void handleJokerAndImageData(List<NewsEntity> normals) {
        notifNum = normals.size();
        if (channel.getType4Int() == 4) {
            newsCacheManager.saveJoker(normals);
        } else if (channel.getType4Int() == 5 || channel.getType4Int() == 3) {
            newsCacheManager.saveBeautyAndFun(normals, channel.getType4Int());
        }

        if (newsAction == 0) {
            newsList.addAll(normals);
        } else {
            normals.addAll(newsList);
            newsList = normals;
        }
        initNotify(null);
    }

    /**
     * Enables both pull-down refresh and pull-up load-more and routes them to onRefresh and
     * onLoadMore.
     */
    protected void addPullLoad2XListView(XListView wxlistview) {
        wxlistview.setPullLoadEnable(true);
        wxlistview.setPullRefreshEnable(true);
        wxlistview.setXListViewListener(this);
    }

    /**
     * Sets refresh mode and cursors: querySeque from firstSeque, seqence from the first row, and
     * lastRecordDate 0 so the news list request starts from the newest rows.
     */
    @Override
    public void onRefresh() {
        querySeque = firstSeque;
        newsAction = 1;
        if (!newsList.isEmpty()) {
            seqence = String.valueOf(newsList.get(0).getSeqence());
            if (channel.getType4Int() == 5
                    || channel.getType4Int() == 4
                    || channel.getType4Int() == 3) {
                seqence = String.valueOf(newsList.get(0).getSeqence());
            }
        }
        lastRecordDate = 0;
        refresh();
    }

    @Override
    public void onLoadMore() {
        querySeque = lastSeque;
        newsAction = 0;
        if (newsList != null && !newsList.isEmpty()) {
            if (channel.getType4Int() == 5
                    || channel.getType4Int() == 4
                    || channel.getType4Int() == 3) {
                seqence = String.valueOf(newsList.get(newsList.size() - 1).seqence);
            } else {
                seqence = String.valueOf(newsList.get(newsList.size() - 1).getCreatedTime());
            }
        }
        //加载更多，仅在有网络的时候才进行访问
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            refresh();
        } else {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean notice) {
        if (newsAdapter != null) {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
        if (beautifulAdapter != null) {
            beautifulAdapter.getAdapter().setList(newsList);
            beautifulAdapter.notifyDataSetChanged();
        }
        if (jokeAdapter != null) {
            jokeAdapter.getAdapter().setList(newsList);
            jokeAdapter.notifyDataSetChanged();
        }
        if (funnyAdapter != null) {
            funnyAdapter.getAdapter().setList(newsList);
            funnyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created once, on the first posted result; later results reuse it but pass
     * newsList again, because the list object may have changed.
     */
    private void setNewsAdapter() {

        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(mActivity, newsList, mListView, NewsFragment.this);
            mListView.setAdapter(newsAdapter);
        } else {
            newsAdapter.getAdapter().setList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
    }


    private void initLocalService(List<LocalServiceBean> datas) {
    }

    /**
     * Appends one entry with a fixed id and contentType 0 when the loop reaches index 1, i.e. at
     * the end, not at index 1; e.g. [A, B] becomes [A, B, X], and lists with fewer than two rows
     * stay as they are.
     */
    private void addAdv(List<NewsEntity> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == 1) {
                NewsEntity e = new NewsEntity();
                e.setId("jrhgfugjg123");
                e.setContentType(0);
                mList.add(e);
            }

        }
    }

    /**
     * Appends an entry at the end for each index above 1 that is a multiple of 6. The list grows
     * while the loop runs, so 12 rows get entries at i = 6 and i = 12 and end with 14.
     */
    private void addAdv1(List<NewsEntity> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.size() > 2 && i > 1) {
                if (i % 6 == 0) {
                    NewsEntity e = new NewsEntity();
                    e.setId("jrhgfugjg123");
                    e.setContentType(0);
                    mList.add(e);
                }

            }

        }
    }

    /**
     * Type 1 uses LocalNewsAdapter on the same newsList, created once and then refreshed through
     * setList.
     */
    private void setCityNewsAdapter() {

        if (cityAdapter == null) {
            cityAdapter = new LocalNewsAdapter(mActivity, newsList, mListView, NewsFragment.this);
            mListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.getAdapter().setList(newsList);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The image and joke adapters get commentHandler, which none of the other adapters receive.
     */
    private void setBeautifulAdapter() {
        if (beautifulAdapter == null) {
            beautifulAdapter = new BeautifulAdapter(mActivity, newsList, mListView);
            beautifulAdapter.initHandler(commentHandler);
            mListView.setAdapter(beautifulAdapter);
        } else {
            beautifulAdapter.getAdapter().setList(newsList);
            beautifulAdapter.notifyDataSetChanged();
        }

    }

    private void setJokeAdapter() {
        if (jokeAdapter == null) {
            jokeAdapter = new JokeAdapter(mActivity, newsList, mListView);
            jokeAdapter.initHandler(commentHandler);
            mListView.setAdapter(jokeAdapter);
        } else {
            jokeAdapter.getAdapter().setList(newsList);
            jokeAdapter.notifyDataSetChanged();
        }
    }

    private void setFunnyAdapter() {
        if (funnyAdapter == null) {
            funnyAdapter = new FunnyAdapter(mActivity, newsList, mListView);
            funnyAdapter.initHandler(commentHandler);
            mListView.setAdapter(funnyAdapter);
        } else {
            funnyAdapter.getAdapter().setList(newsList);
            funnyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles banner page clicks: arg1 is an index into advList. Type 1 opens the detail screen
     * with a NewsEntity built from the banner's id and link, type 2 opens WebViewActivity, and
     * type 3 opens SecondBeatsActivity.
     */
    private final android.os.Handler clickHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent;
                int position = msg.arg1;
                AdvBean advBean = advList.get(position);
                switch (advBean.type) {
                    case 1:
                        intent = new Intent(mActivity, NewsDetailActivity.class);
                        NewsEntity entity = new NewsEntity();
                        entity.setId(advBean.getNewsId());
                        entity.setDisplayUrl(advBean.getLinkUrl());
                        entity.setNewsUrl(advBean.getLinkUrl());
                        intent.putExtra("news", entity);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("url", advBean.getLinkUrl());
                        intent.putExtra("forWardUrl", advBean.getForWardUrl());
                        intent.putExtra("isShare", "1");
                        String allTitle = advBean.getTitle();
                        intent.putExtra("allTitle", allTitle);
                        // A title longer than 15 characters is cut to its first 14 plus "...", so
                        // 20 characters become 17.
                        String title = allTitle.length() > 15 ? (allTitle.substring(0, 14) + "...") : allTitle;
                        intent.putExtra("title", title);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mActivity, SecondBeatsActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // 请求结束后刷新列表及对应的适配器
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            news_loading.setVisibility(View.GONE);
            // The reload icon replaces the list only when neither banner entries nor rows exist;
            // either one is enough to show the list.
            if ((advList != null && advList.size() != 0) || (newsList != null && newsList.size() != 0)) {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            // Types 3, 4 and 5 have their own adapters and type 1 uses the city adapter; every
            // other type uses NewsAdapter.
            switch (channel.getType4Int()) {
                case 1://同城
                    setCityNewsAdapter();
                    break;
                case 3:
                    setFunnyAdapter();
                    break;
                case 4:
                    setJokeAdapter();
                    break;
                case 5:
                    setBeautifulAdapter();
                    break;
                default:
                    setNewsAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }
        // A missing "position" extra reads as 0.
        int position = intent.getIntExtra("position", 0);
        if (newsList == null) {
            return;
        }
        // The list position is higher than the newsList index by the list's header count, so that
        // count is subtracted. Positions past the end are ignored.
        int headerCount = mListView.getHeaderViewsCount();
        if (position - headerCount >= newsList.size()) {//position减去ListView的headerView数量
            return;
        }
        NewsEntity news = newsList.get(position - headerCount);
        // action 1 means a like and 2 a dislike, and the comment count defaults to the row's
        // current value when the extra is missing.
        int action = intent.getIntExtra("action", 0);
        int commentCntNum = intent.getIntExtra("commentCnt", news.getCommentCnt());
        if (resultCode == Activity.RESULT_OK) {
            switch (channel.getType4Int()) {
                case 5:
                case 4:
                case 3:
                case 1:
                    // For types 1, 3, 4 and 5, a result with no comment count and no action
                    // changes nothing; any other result updates the row in place.
                    if (commentCntNum == 0 && action == 0) {
                        return;
                    }
                    notifyAdaptToChangeUI(position, news, action, commentCntNum);
                    break;
                default:
                    changeUIofNewsList(intent, position, commentCntNum);
                    break;
            }
        }
    }

    /**
     * Maps the list position to a newsList index by subtracting 2, then sets the star flag from
     * "isStar" (1 means starred) and replaces the comment count; this needs newsAdapter to exist.
     */
    private void changeUIofNewsList(Intent intent, int position, int commentCnt) {
        int isMyFavorite = intent.getIntExtra("isStar", 0);
        newsList.get(position - 2).isStar = isMyFavorite == 1;
        newsList.get(position - 2).commentCnt = commentCnt;
        newsAdapter.notifyDataSetChanged();
    }

    // 通知适配器更改ui
    private void notifyAdaptToChangeUI(int position, NewsEntity news, int action, int commentCnt) {
        // Like and dislike each set their flag and add one to their count; the comment count is
        // added to the existing value, e.g. 3 plus 2 gives 5, unlike changeUIofNewsList, which
        // replaces it.
        if (action == 1) {
            news.isGood = true;
            news.praiseCnt++;
        } else if (action == 2) {
            news.isBad = true;
            news.trampleCnt++;
        }
        news.setCommentCnt(news.getCommentCnt() + commentCnt);
        // Only types 3, 4 and 5 redraw the row here; type 1 changes the row's data without a view
        // refresh.
        switch (channel.getType4Int()) {
            case 3:
                funnyAdapter.updateView(position);
                break;
            case 4:
                jokeAdapter.updateView(position);
                break;
            case 5:
                beautifulAdapter.updateView(position);
                break;
            default:
                break;
        }
    }


    /**
     * After 500 ms shows either the given text or, when it is empty, a count such as "发现8条更新" for
     * notifNum 8 (or the "no more records" text for 0), then hides it 2000 ms later.
     */
    private void initNotify(final String msg) {//传入的msg如果不为空,就显示传入的msg
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                    }
                } else {
                    notify_view.setText(msg);
                }

                notify_view.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);

            }
        }, 500);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Adapters are dropped with the view so that the next onCreateView gets new adapters bound
        // to the new list view.
        newsAdapter = null;
        funnyAdapter = null;
        jokeAdapter = null;
        beautifulAdapter = null;
        cityAdapter = null;

        // The receiver is registered in onCreate but unregistered per view destruction, and the
        // platform throws IllegalArgumentException for a receiver that is not registered; the
        // catch absorbs that.
        try {
            mActivity.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
        }
        unbindDrawables(getView());
    }

    /**
     * Walks the view tree, detaching background drawable callbacks and removing children from each
     * ViewGroup. AdapterView is left alone because it does not support removeAllViews. Any
     * exception, including a null root, ends the walk.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows cached rows and decides whether to request. For types 0, 9 and 10, a load-more served
     * from cache returns at once; a refresh on an empty list posts the cached rows and then still
     * requests; a refresh on a non-empty list requests only when the data is more than 2 minutes
     * old. Types 1, 3, 4 and 5 request only when neither the list nor the cache has rows.
     */
    public void getCache(boolean isRequestImmediately) {
        switch (channel.getType4Int()) {
            case 0:
            case 9:
            case 10:
                // Only type 0 shows the banner here, from memory or else from preferences, and
                // asks the server again when the saved banner is more than 2 minutes old; types 9
                // and 10 hide it.
                if (channel.getType4Int() == 0) {
                    if (advList != null && advList.size() != 0) {
                        adv_layout.setVisibility(View.VISIBLE);
                    } else {
                        getAdvInfo();
                    }
                    if (isNeedRefresh("sp_channel_banner_time")) {//需要重新刷新
                        doHttp(NewsHandler.QUERY_BANNER);
                    }
                } else {
                    adv_layout.setVisibility(View.GONE);
                }

                if (newsAction == 0) {
                    // These types look the cache up with 9 as the channel id argument, while the
                    // other types pass their own type.
                    if (isCachedNewsExist(9)) {
                        adv_layout.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        adv_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (newsList.size() == 0) {
                        if (isCachedNewsExist(9)) {
                            L.d("缓存有数据，先展示缓存数据" + channel.getType4Int());
                            handler.obtainMessage(0, channel).sendToTarget();
                        }
                    } else if (!isNeedRefresh("sp_channel_data_time")) {
                        return;
                    }
                }
                if (isRequestImmediately) {
                    news_loading.setVisibility(View.VISIBLE);
                    mNewsReload.setVisibility(View.GONE);
                    // The spinner is shown and the reload icon hidden before the ad request, which
                    // then goes on to the news list request.
                    getAdvertising(1);
                }
                break;
            case 1://同城
                if (newsAction == 0) {
                    if (isCachedNewsExist(channel.getType4Int())) {
                        return;
                    }
                } else {
                    if (newsList.size() != 0 || isCachedNewsExist(channel.getType4Int())) {
                        handler.obtainMessage(0, channel).sendToTarget();
                        return;
                    }
                }

                if (isRequestImmediately) {
                    getAdvertising(2);
                }
                break;
            case 3:
            case 5://图片
                if (newsAction == 0) {
                    if (isCachedNewsExist(channel.getType4Int())) {
                        return;
                    }
                } else {
                    if (newsList.size() != 0 || isCachedNewsExist(channel.getType4Int())) {
                        handler.obtainMessage(0, channel).sendToTarget();
                        return;
                    }
                }

                if (isRequestImmediately) {
                    doHttp(NewsHandler.QUERY_IMAGE_LIST);
                }
                break;
            case 4://糗事百科
                if (newsAction == 0) {
                    if (isCachedNewsExist(channel.getType4Int())) {
                        return;
                    }
                } else {
                    if (newsList.size() != 0 || isCachedNewsExist(channel.getType4Int())) {
                        handler.obtainMessage(0, channel).sendToTarget();
                        return;
                    }
                }

                if (isRequestImmediately) {
                    doHttp(NewsHandler.QUERY_JOKE_LIST);
                }
                break;
            default:
                break;
        }
    }

    //首页的banner
    private void getAdvInfo() {
        String json = sp.getString("sp_channel_banner" + channel.id);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            advList = gson.fromJson(json, new TypeToken<List<AdvBean>>() {
            }.getType());
            adv_layout.setVisibility(View.VISIBLE);
            initAdViewPage();
        } else {
            adv_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Set in onCreate and used for all row caching, read flags and cache lookups.
     */
    private NewsCacheManager newsCacheManager;

    /**
     * Appends cached rows to newsList without clearing it and reports whether any were found. The
     * seqence text must parse as a Long, and the key adds the city code for the same channels the
     * save path does.
     */
    private boolean isCachedNewsExist(int channelId) {
        if (seqence.equals("null")) {
            seqence = "0";
        }
        String key = channel.getId();
        if (channel.getType4Int() == 1 || channel.getChannelName().equals("房产")) {//同城、房产类按城市缓存
            key += sp.getString("select_city_code", "0551");
        }
        List<NewsEntity> newsEntities = newsCacheManager.getNewsByChannelId(channelId, key,
                Long.valueOf(seqence), channel.getLoadFixed());
        if (newsEntities == null || newsEntities.isEmpty()) {
            return false;
        }
        newsList.addAll(newsEntities);

        return true;
    }

    public void registerBroadcast() {
        // The receiver is kept in mReceiver so that onDestroyView can unregister it.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

            }
        };
        IntentFilter filter = new IntentFilter();

        mActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The typed text is opened as a URL in WebViewActivity with share enabled and a fixed
            // title; empty text shows the prompt "请输入地址" instead.
            case R.id.search_btn:
                if (!TextUtils.isEmpty(searchInfo.getText().toString())) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("url", searchInfo.getText().toString());
                    intent.putExtra("forWardUrl", searchInfo.getText().toString());
                    intent.putExtra("isShare", "1");
                    intent.putExtra("allTitle", "今日城市");
                    intent.putExtra("title", "今日城市");
                    startActivity(intent);
                } else {
                    T.ss("请输入地址");
                }

                break;
            case R.id.iv_news_reload:
                // The reload button runs getCache with the current newsAction, showing the cache
                // or requesting as that method decides.
                getCache(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void work4Error(int type) {
        news_loading.setVisibility(View.GONE);
        if (newsList == null || newsList.size() == 0) {
            mNewsReload.setVisibility(View.VISIBLE);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void reloadData() {
        if (channel != null) {
            mListView.showHeader();
            Log.e("onRefresh", "onRefresh2");
            onRefresh();
        }
    }


    private void removeNewslist(List<NewsEntity> newsEntityList) {
    }

}
