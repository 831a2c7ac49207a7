/*
 * Shows one news channel as a pull-to-refresh, load-more list of news items with an optional
 * in-feed ad. Each load, whether from the pull handler, refresh(), the reload button or load-more,
 * first calls getAdvertising. That method keeps any ad in advertisingBean and then calls
 * getNewsDtat, which chooses the local or the general list request. The reply handler splices the
 * ad into the page, adds a banner placeholder when required and passes the list to the adapter.
 * Paging state in page, sequence, isRefresh and isQuery is shared by these callbacks, and the view
 * fields turn null once onDestroyView unbinds them.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Const;
import com.eltetor.http.AdServiceFactory;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.other.advertising.AdvertisingUtils;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SubjectActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.NewsItemAdapter;
import com.eltetor.ui.event.ClearAdapterDataEvent;
import com.eltetor.ui.event.RecShowEvent;
import com.eltetor.ui.event.RefreshCityDataEvent;
import com.eltetor.ui.event.RefreshCityNameEvent;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The lifecycle order matters here. onCreateView reads the arguments and binds the views, and
 * onActivityCreated falls back to saved state before it builds the list. As a result, initView
 * never runs without a channel id and name.
 */
public class NewsItemFragment extends BaseFragment {
    @Bind(R.id.detail_loading)
    ImageView detailLoading;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.iv_videos_reload)
    ImageView videosReload;
    @Bind(R.id.notify_view)
    TextView notify_view;
    private NewsItemAdapter mAdapter;
    /**
     * Chooses the endpoint in getNewsDtat, where types 1 and 23 use the local list. In
     * getNewsList, type 0 also decides that every refresh gets a banner placeholder.
     */
    private int channelType;
    private String channelId = "";
    private String channelName = "";

    //当前页面可视itemcount
    private int visibleItemCount;
    /**
     * True while the current request is a first-page reload, and load-more sets it false. Each
     * request snapshots it, so a late load-more reply can be told apart from a refresh that
     * started after it.
     */
    private boolean isRefresh;
    /**
     * Number of news items in the last successful page, counted before any ad is inserted.
     * initNotify shows this count, or shows the no-more-records text when it is 0.
     */
    private int notifNum;
    /**
     * When true, the next refresh prepends a banner placeholder and then clears this flag. A
     * city-name event sets it true again, and it survives recreation through the saved state.
     */
    private boolean isFirst = true;
    private boolean isLoad = false;
    /**
     * Page counter sent with each request. refresh resets it to 0, and each onNext that is not
     * dropped increments it.
     */
    private int page = 0;
    /**
     * Ad fetched just before the current news request. The next successful news response consumes
     * and clears it, whether or not the page was long enough to insert it.
     */
    private ADBean advertisingBean;
    /**
     * The seqence of the last item in the previous page, sent back with the next request so paging
     * continues after it. A refresh resets it to 0.
     */
    private long sequence;
    //当前是否正在加载数据
    private boolean isQuery;
    /**
     * Raw screen touch coordinates recorded on ACTION_DOWN by the item touch listener. The click
     * handler turns them into offsets inside the clicked view before filling ad click URLs.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_item, container, false);
        rootView = view.findViewById(R.id.rootView);
        // Binding fills the @Bind fields through NewsItemFragment$$ViewBinder. These fields are
        // null before this call and again after onDestroyView.
        ButterKnife.bind(this, view);
        // Channel id, name and type come from the fragment arguments. onActivityCreated falls back
        // to saved state only when the id is empty.
        channelId = getArguments().getString("channelId");
        channelName = getArguments().getString("channelName");
        channelType = getArguments().getInt("channelType");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d("onActivityCreated", "=========>onActivityCreated");
        // An empty id means the arguments supplied none, so the values stored by
        // onSaveInstanceState are used instead. isLoad is not stored there, so it reads back with
        // its default of true.
        if (TextUtils.isEmpty(channelId)) {
            channelId = savedInstanceState.getString("channelId");
            channelName = savedInstanceState.getString("channelName");
            isFirst = savedInstanceState.getBoolean("isFirst");
            isLoad = savedInstanceState.getBoolean("isLoad", true);
        }
        // Without both an id and a name, the adapter and listeners are never set up. Later
        // handlers that test mAdapter for null then do nothing.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
            initView();
        }
    }

    @Subscribe
    public void refreshCityData(RefreshCityDataEvent event) {
        // Only a visible fragment with a built adapter reloads on a city-data event. Hidden
        // channels keep their current list.
        if (!getActivity().isFinishing() && isVisible() && mAdapter != null) {
            refresh();
        }
    }

    @Subscribe
    public void refreshChannelCity(RefreshCityNameEvent event) {
        // Marks the next refresh to prepend a banner placeholder. Any exception, such as one from
        // having no attached activity, is ignored.
        try {
            if (!getActivity().isFinishing()) {
                isFirst = true;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onActivityCreated can rebuild the channel when the arguments yield no id.
        outState.putString("channelId", channelId);
        outState.putString("channelName", channelName);
        outState.putBoolean("isFirst", isFirst);
    }

    @Override
    public void refresh() {
        // Does the same reset as a pull-to-refresh: back to page 0 and sequence 0. It then starts
        // the ad request, which in turn starts the news request.
        isRefresh = true;
        sequence = 0;
        page = 0;
        getAdvertising();
    }

    private void getNewsDtat() {
        // Channel types 1 and 23 use the local news endpoint, and every other type uses the
        // general list. Both methods build the same request and handle the reply alike, except for
        // the banner rule.
        if (channelType == 1 || channelType == 23) {
            getLocalNewsList();
        } else {
            getNewsList();
        }
    }

    private void initView() {
        // A grid with a single span lays the items out as one column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recycleview.setLayoutManager(mLayoutManager);
        mAdapter = new NewsItemAdapter(getContext(), false,channelId,channelName,channelType);
        mAdapter.setOnClick(new NewsItemAdapter.OnClick() {
            @Override
            public void onClick(int postion, View view) {
                try {
                    //信息摘要
                    if (mAdapter.getDatas().get(postion).getId() == null) {
                        ADBean.DataBean b;
                        b = mAdapter.getDatas().get(postion).getDataBean().getData().get(0);
                        if (b != null) {
                            // contentview在窗口中的位置
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            // 获得在整个屏幕内的绝对坐标
                            view.getLocationOnScreen(location);

                            // Converts the raw touch points into offsets inside the clicked view.
                            // The location array holds screen coordinates, because
                            // getLocationOnScreen overwrote what getLocationInWindow wrote. For
                            // example, a touch at raw x 540 on a view whose left edge is at x 20
                            // gives a downX of 520.
                            downX = downX - location[0];
                            upX = upX - location[0];
                            downY = downY - location[1];
                            upY = upY - location[1];

                            // Every click-notice URL is requested. When click_position is 1, each
                            // URL is first filled through hongChangeUrl with the ad size, the view
                            // size and the in-view touch points.
                            if (b.getClick_notice_urls() != null && b.getClick_notice_urls().size() > 0) {
                                for (String click_notice_url : b.getClick_notice_urls()) {
                                    if (b.getClick_position() == 1) {
                                        click_notice_url = AdvertisingUtils.hongChangeUrl(click_notice_url
                                                , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                                , "" + downX, "" + downY, "" + upX, "" + upY);
                                    }
                                    AdServiceFactory.get(click_notice_url);
                                }
                            }

                            // An ac_type of "4" stores the ad in MApplication.ADBean and requests
                            // its click URL through AdServiceFactory.get, with 2 as the second
                            // argument. An ac_type of "2" opens the click URL in WebViewActivity
                            // instead. Any other value only sends the notices.
                            if ("4".equals(b.getAc_type())) {
                                MApplication.ADBean = b;
                                if (b.getClick_position() == 1) {
                                    AdServiceFactory.get(AdvertisingUtils.hongChangeUrl(b.getClick_url()
                                            , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                            , "" + downX, "" + downY, "" + upX, "" + upY), 2);
                                } else {
                                    AdServiceFactory.get(b.getClick_url(), 2);
                                }
                            } else if ("2".equals(b.getAc_type())) {
                                String link = b.getClick_url();
                                if (b.getClick_position() == 1) {
                                    link = AdvertisingUtils.hongChangeUrl(b.getClick_url()
                                            , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                            , "" + downX, "" + downY, "" + upX, "" + upY);
                                }

                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("url", link);
                                intent.putExtra("title", "");
                                intent.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
                                startActivity(intent);
                            }
                        }
                        return;
                    }

                    // For regular items, the id is passed to HomeNewsFragment.addNews before the
                    // video-channel check. That call therefore happens for taps in the video
                    // channel as well.
                    NewsEntity news = mAdapter.getDatas().get(postion);
                    if (news == null) return;
                    if (mAdapter.getDatas().get(postion).getId() != null) {
                        HomeNewsFragment.addNews(news.getId());
                    }
                    // Taps in the video channel stop here, so nothing is marked read and no screen
                    // opens.
                    if ("视频".equals(channelName)) {
                        return;
                    }
                    if (news != null) {
                        // Marks the entity read and rebinds only this row rather than the whole
                        // list.
                        news.setRead(true);
                        mAdapter.notifyItemChanged(postion);
                        // contentType is checked before type, so an item whose contentType is -1,
                        // 6 or 2 never reaches the type 3 or 4 branches. contentType 2 does
                        // nothing at all. For contentType -1 with an id, the same ad reporting as
                        // above runs, but a missing data bean returns early here instead of
                        // throwing.
                        if (news.getContentType() == -1) {//信息摘要
                            ADBean.DataBean b;

                            // contentview在窗口中的位置
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            // 获得在整个屏幕内的绝对坐标
                            view.getLocationOnScreen(location);

                            downX = downX - location[0];
                            upX = upX - location[0];
                            downY = downY - location[1];
                            upY = upY - location[1];

                            if (news.getDataBean() != null && news.getDataBean().getData() != null) {
                                b = news.getDataBean().getData().get(0);
                            } else {
                                return;
                            }
                            if (b.getClick_notice_urls() != null && b.getClick_notice_urls().size() > 0) {
                                for (String click_notice_url : b.getClick_notice_urls()) {
                                    if (b.getClick_position() == 1) {
                                        click_notice_url = AdvertisingUtils.hongChangeUrl(click_notice_url
                                                , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                                , "" + downX, "" + downY, "" + upX, "" + upY);
                                    }
                                    AdServiceFactory.get(click_notice_url);
                                }
                            }

                            if ("4".equals(b.getAc_type())) {
                                MApplication.ADBean = b;
                                if (b.getClick_position() == 1) {
                                    AdServiceFactory.get(AdvertisingUtils.hongChangeUrl(b.getClick_url()
                                            , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                            , "" + downX, "" + downY, "" + upX, "" + upY), 2);
                                } else {
                                    AdServiceFactory.get(b.getClick_url(), 2);
                                }
                            } else if ("2".equals(b.getAc_type())) {
                                String link = b.getClick_url();
                                if (b.getClick_position() == 1) {
                                    link = AdvertisingUtils.hongChangeUrl(b.getClick_url()
                                            , "" + b.getWidth(), "" + b.getHeight(), "" + view.getWidth(), "" + view.getHeight()
                                            , "" + downX, "" + downY, "" + upX, "" + upY);
                                }
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("url", link);
                                intent.putExtra("title", "");
                                intent.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
                                startActivity(intent);
                            }

                        } else if (news.getContentType() == 6) {//图集新闻
                            // The whole entity goes to AtlasActivity as an extra, so NewsEntity
                            // must be Serializable or Parcelable for putExtra to accept it.
                            Intent intent = new Intent(getContext(), AtlasActivity.class);
                            intent.putExtra("news", news);
                            startActivity(intent);
                        } else if (news.getContentType() == 2) {//视频新闻

                        } else if (news.getType() == 3) {//专题
                            Intent intent = new Intent(getContext(), SubjectActivity.class);
                            intent.putExtra("newsId", news.getId());
                            startActivity(intent);
                        } else if (news.getType() == 4) {//webview
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", news.getNewsUrl());
                            startActivity(intent);
                        } else {//普通新闻
                            // Opened for result with request code 1, passing the row position
                            // along with the entity.
                            Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                            intent.putExtra("news", news);
                            intent.putExtra("position", postion);
                            startActivityForResult(intent, 1);

                        }
                    }

                } catch (Exception e) {

                }
            }
        });
        recycleview.setAdapter(mAdapter);
        //下拉刷新
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list cannot scroll any further up, that is, when it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Does the same reset as refresh(). The pull animation ends through
                // refreshComplete in the news request's onComplete or onError.
                isRefresh = true;
                sequence = 0;
                page = 0;
                getAdvertising();
            }
        });
        // Horizontal drags do not start a pull, which leaves sideways gestures to other handlers.
        ptr.disableWhenHorizontalMove(true);
        SpUtil.getString(channelId + "date", "");
        // Restores the saved scroll position for this channel, keyed by the channel id. It is used
        // at the end of initView.
        visibleItemCount = SpUtil.getInt(channelId + "pos", 0);
        // The first load is this delayed autoRefresh, which fires onRefreshBegin. The null check
        // covers views that were unbound during the 200 ms wait.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        //加载更多方法
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Load-more keeps page and sequence from the last response, so the next page
                // continues from there.
                isRefresh = false;
                getAdvertising();
            }
        });
        recycleview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only touch-down is recorded, written into both the down and the up fields.
                // Returning false leaves scrolling and clicks to the RecyclerView.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = e.getRawX();
                    upX = e.getRawX();
                    downY = e.getRawY();
                    upY = e.getRawY();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Reports ad impressions. Each scanned ad entity still at advType 1 requests its
        // impression URLs and sends a countAd report. Any exception from the adapter list or the
        // layout manager is swallowed.
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof GridLayoutManager) {
                        GridLayoutManager llm = (GridLayoutManager) lm;
                        int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                        for (int i = 0; i < lastVisibleItemPosition - firstVisibleItemPosition; i++) {
                            NewsEntity en = mAdapter.getDatas().get(i + firstVisibleItemPosition);
                            if (en != null && en.getDataBean() != null && en.getDataBean().getData() != null) {
                                ADBean.DataBean b = en.getDataBean().getData().get(0);
                                if (en != null && en.getAdvType() == 1 && b != null) {
                                    List<String> impress_urls = b.getImpress_notice_urls();
                                    // Flagged before the requests are sent, so later scroll events
                                    // skip this entity even while those requests are in flight.
                                    en.setAdvType(2);
                                    //曝光
                                    if (impress_urls != null && impress_urls.size() > 0) {
                                        for (String url : impress_urls) {
                                            AdServiceFactory.get(url);
                                        }
                                    }
                                    if (b != null) {
                                        //计费上报
                                        countAd(b.getAdid(), b.getAd_type(), b.getCreative_type(), b.getAc_type());
                                    }
                                }

                            }

                        }


                    }
                } catch (Exception e) {

                }
            }
        });
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stores the number of child views currently attached, refreshed on every scroll.
                visibleItemCount = recyclerView.getLayoutManager().getChildCount();
            }
        });
        // Jumps to the stored position only when the adapter already holds more items than that
        // index.
        if (mAdapter != null && mAdapter.getDatas().size() > visibleItemCount) {
            recycleview.scrollToPosition(visibleItemCount);
        }

    }


    /**
     * 网络请求列表
     */
    private void getNewsList() {
        // With no channel there is no request, and isQuery is left as it is.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // A load-more is skipped while any request is running, but a refresh always goes through.
        // The refresh snapshot below then lets the refresh reply win over an older load-more
        // reply.
        if (!isRefresh && isQuery) return;
        isQuery = true;
        final boolean refresh = isRefresh;
        EventBus.getDefault().post(new RecShowEvent());
        HashMap<String, Object> map = new HashMap<>();
        // action is 1 for a refresh and 0 for load-more. The city code comes from preferences with
        // a fixed default, and sequence and page carry the paging position.
        map.put("action", isRefresh ? 1 : 0);
        map.put("channelId", channelId);
        map.put("channelName", channelName);
        map.put("type", channelType);
        map.put("cityCode",SpUtil.getString("select_city_code", "0551"));
        map.put("sequence",sequence);
        map.put("page",page);

        // StringUtil.toRequestBody serializes the map, and it is sent as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // bindToLifecycle ties the subscription to the fragment's lifecycle. The work runs on the
        // io scheduler and the callbacks run on the main thread, where they may touch views.
        ServiceFactory.getApis().queryNewsList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Clears isQuery so the next load-more can run, and resets the pull
                        // animation and the load-more footer. The reload button appears when the
                        // adapter holds at most one item, such as only the banner placeholder or
                        // nothing.
                        isQuery = false;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 1) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                            T.ss(getString(R.string.net_err));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete leaves isQuery alone because onNext already cleared it. It
                        // repeats the view reset, so both success and failure stop the spinners
                        // and update the reload button.
                        isLoad = true;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 1) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean value) {
                        isQuery = false;
                        // A load-more answered after a refresh began is dropped: the refresh
                        // reloads from the first page.
                        if (!refresh && isRefresh) return;
                        // page grows on every other response, including ones carrying an error code.
                        page++;
                        // The base code must equal the expected string. The data field is then
                        // passed through StringUtil.decrypt and parsed with Gson into
                        // NewsListResp.
                        if (value != null && "000000".equals((value.getBase().getCode()))) {
                            if (value.getData() != null) {
                                NewsListResp data = GsonTools.changeGsonToBean(StringUtil.decrypt(value.getData()), NewsListResp.class);
                                if (data != null && data.data != null) {
                                    List<NewsEntity> news = data.data;
                                    // Counted before the ad is inserted, so the notification
                                    // reports news items only.
                                    notifNum = news.size();
                                    if (news.size() > 0) {
                                        sequence = news.get(news.size() - 1).seqence;
                                    }

                                    // The ad goes into the middle of pages with more than 5 items:
                                    // with 10 items it lands at index 5, giving 11 rows. For
                                    // shorter pages the ad is dropped, because the bean is cleared
                                    // in both cases.
                                    if (advertisingBean != null) {
                                        if (notifNum > 5) {
                                            NewsEntity n = new NewsEntity();
                                            n.setDataBean(advertisingBean);
                                            n.setContentType(-1);
                                            n.setAdvType(1);
                                            news.add(notifNum / 2, n);
                                        }
                                        advertisingBean = null;
                                    }

                                    // Load-more appends to the adapter data, while a refresh
                                    // replaces it.
                                    if (!refresh)
                                        mAdapter.addData(news);
                                    else {
                                        //置顶
                                        if (channelType == 0) {
                                            // Channel type 0 gets a blank entity at index 0 and
                                            // the banner flag on every refresh. Other types get
                                            // them only on the first refresh after creation or
                                            // after a city-name event.
                                            mAdapter.setHaveBanner(true);
                                            news.add(0, new NewsEntity());
                                        } else {

                                            //本地频道,需要判断城市是否变化
                                            if (isFirst) {
                                                mAdapter.setHaveBanner(true);
                                                news.add(0, new NewsEntity());
                                                isFirst = false;
                                            } else {
                                                mAdapter.setHaveBanner(false);
                                            }
                                        }

                                        mAdapter.refrenshData(news);
                                    }

                                    // A null message makes initNotify show the count held in
                                    // notifNum.
                                    initNotify(null);

                                } else {
                                    // A parsed response without a list, or a reply with no data,
                                    // shows the fixed no-more-records message.
                                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                                }
                            } else {
                                initNotify("亲，已经没有更多记录了，待会再来看看吧");
                            }
                        } else {
                            // Any other base code shows the server's message as a toast. The list
                            // and the notification stay as they were.
                            T.ss(value.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * 网络请求列表
     */
    private void getLocalNewsList() {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // Uses the same guard and request fields as getNewsList; only the endpoint and the banner
        // rule differ.
        if (!isRefresh && isQuery) return;
        isQuery = true;
        final boolean refresh = isRefresh;
        EventBus.getDefault().post(new RecShowEvent());
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", isRefresh ? 1 : 0);
        map.put("channelId", channelId);
        map.put("channelName", channelName);
        map.put("type", channelType);
        map.put("cityCode",SpUtil.getString("select_city_code", "0551"));
        map.put("sequence",sequence);
        map.put("page",page);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getLocalNewsList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // Uses the same failure handling as getNewsList: the query flag is
                        // cleared, the spinners are reset and the reload button is shown when at
                        // most one item remains.
                        isQuery = false;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 1) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                            T.ss(getString(R.string.net_err));
                        }
                    }

                    @Override
                    public void onComplete() {
                        isLoad = true;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 1) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNext(NewBaseBean value) {
                        isQuery = false;
                        // Uses the same rule as getNewsList for dropping a late load-more reply
                        // once a refresh has begun.
                        if (!refresh && isRefresh) return;
                        page ++;
                        if (value != null && "000000".equals((value.getBase().getCode()))) {
                            if (value.getData() != null) {
                                NewsListResp data = GsonTools.changeGsonToBean(StringUtil.decrypt(value.getData()), NewsListResp.class);
                                if (data != null && data.data != null) {
                                    List<NewsEntity> news = data.data;
                                    notifNum = news.size();
                                    if (news.size() > 0) {
                                        sequence = news.get(news.size() - 1).seqence;
                                    }

                                    if (advertisingBean != null) {
                                        if (notifNum > 5) {
                                            NewsEntity n = new NewsEntity();
                                            n.setDataBean(advertisingBean);
                                            n.setContentType(-1);
                                            n.setAdvType(1);
                                            news.add(notifNum / 2, n);
                                        }
                                        advertisingBean = null;
                                    }

                                    if (!refresh)
                                        mAdapter.addData(news);
                                    else {
                                        //本地频道,需要判断城市是否变化
                                        if (isFirst) {
                                            // Unlike getNewsList, there is no special case for
                                            // channel type 0 here. The banner placeholder depends
                                            // only on isFirst.
                                            mAdapter.setHaveBanner(true);
                                            news.add(0, new NewsEntity());
                                            isFirst = false;
                                        } else {
                                            mAdapter.setHaveBanner(false);
                                        }

                                        mAdapter.refrenshData(news);
                                    }

                                    initNotify(null);

                                } else {
                                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                                }
                            } else {
                                initNotify("亲，已经没有更多记录了，待会再来看看吧");
                            }
                        } else {
                            T.ss(value.getBase().getMsg());
                        }
                    }
                });
    }

    private void initNotify(final String msg) {
        // The response handlers create this Handler on the main thread. It waits 500 ms, shows the
        // text, then hides it 2000 ms later. Each step checks notify_view, because the view may
        // have been unbound by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (notify_view != null) {
                    if (TextUtils.isEmpty(msg)) {
                        if (notifNum == 0) {
                            notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                        } else {
                            // With a notifNum of 12, the format string is filled with the number
                            // 12.
                            notify_view.setText(String.format("发现%1$d条更新", notifNum));
                        }
                    } else {
                        notify_view.setText(msg);
                    }
                    notify_view.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (notify_view != null)
                                notify_view.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        }, 500);
    }

    private void getAdvertising() {
        // Cleared first, so an ad from an earlier cycle can never be spliced into this page.
        advertisingBean = null;
        // The ad request parameters come from AdvertisingUtils.getRqHM(2).
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(AdvertisingUtils.getRqHM(2), 0));
        ServiceFactory.getApis().getAd(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed ad request still loads the news, just without an ad.
                        getNewsDtat();
                    }

                    @Override
                    public void onNext(NewBaseBean value) {
                        if (value != null && "000000".equals((value.getBase().getCode()))) {
                            if (value.getData() != null) {
                                ADBean data = GsonTools.changeGsonToBean(StringUtil.decrypt(value.getData()), ADBean.class);
                                // Only a parsed response with a non-empty ad list is kept.
                                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                                    advertisingBean = data;
                                }
                            }
                        }
                        // The news request always follows the ad reply, whatever its code, so the
                        // ad is already in place when the list response arrives.
                        getNewsDtat();

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    private void countAd(String adid,int adType ,int creativeType ,String ac_type) {
        // Reports one ad view with its id and its type fields. The reply and any error lead to no
        // further action in this class.
        HashMap<String, Object> map = new HashMap<>();
        map.put("adid",adid);
        map.put("ad_type",adType);
        map.put("creative_type",creativeType);
        map.put("ac_type",ac_type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().countAd(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(NewBaseBean value) {
                        if (value != null && "000000".equals((value.getBase().getCode()))) {
                            value.getData();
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared before unbinding. After ButterKnife.unbind the view fields are
        // null, which the delayed and network callbacks check for.
        mAdapter.clear();
        ButterKnife.unbind(this);
    }

    @Subscribe
    public void clearAdapter(ClearAdapterDataEvent e) {
        // Empties the list on a ClearAdapterDataEvent without requesting new data.
        mAdapter.clear();
    }

    @OnClick(R.id.iv_videos_reload)
    public void onViewClicked() {
        refresh();
    }
}
