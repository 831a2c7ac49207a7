/*
 * Shows a pull-to-refresh, load-more list of short videos with advertisement entries mixed in, and
 * reports ad clicks and ad impressions. Every load, whether from a pull, load-more or the reload
 * image, first calls getAdvertising, and its onNext or onError then calls getVideoList, so the ad
 * held in advertisingBean is set before the videos are applied. The action and sequence fields
 * carry the paging state: action 1 with sequence 0 replaces the list, and action 0 appends the
 * page after the last received sequence. Touch coordinates recorded by the item touch listener are
 * used by the click handler when it builds ad URLs. ShowFragmentEvent messages save the list and
 * scroll position to SpUtil and clear the adapter when another name is shown, and restore both
 * when the name is TabLiveFragment's.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.http.AdServiceFactory;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.response.VideoResp;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.other.advertising.AdvertisingUtils;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.ui.adapter.NewVideoAdapter;
import com.eltetor.ui.event.ShowFragmentEvent;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives clicks on the reload image and error callbacks from VideoHandler through the two
 * listener interfaces.
 */
public class NewVideoFragment extends LFragment implements View.OnClickListener, MHandler.OnErroListener {


    private TextView notify_view;

    /**
     * Set true when a pull-to-refresh starts and false when load-more starts.
     */
    private boolean isRefresh;

    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;

    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;

    private NewVideoAdapter mAdapter;
    private VideoHandler videoHandler;

    public final int PLAYVIDEO = 18;//播放视频


    private String vid = "";
    /**
     * Set true in onActivityCreated; lazyLoad returns early until then.
     */
    private boolean isPrepared = false;
    /**
     * Number of videos in the last response, counted before any ad entry is inserted; initNotify
     * shows it, or the no-more text when it is 0.
     */
    private int notifNum = 0;
    /**
     * Ad fetched by getAdvertising for the next video page; getVideoList inserts it at most once
     * and then clears it.
     */
    private ADBean advertisingBean;
    /**
     * Paging mode sent as the action field: 1 on pull-to-refresh, so the list is replaced, and 0
     * on load-more, so the page is appended. A reload click keeps whichever value was last set.
     */
    private int action = 1;
    private static final String ACTION = "action";
    private static final String SEQUENCE = "sequence";
    /**
     * Sequence of the last video received, sent with each request so the next page follows it;
     * reset to 0 on refresh and restored from saved data in show.
     */
    private long sequence = 0L;

    @Bind(R.id.rl_rc)
    RelativeLayout rlRc;

    private GridLayoutManager manager;

    public String id;
    private ImageView videosReload;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, written by the item touch listener; the up
     * values are set to the same point, and the click handler makes all four view-relative before
     * putting them into ad URLs.
     */
    private float downX, downY, upX, upY;

    /**
     * Becomes true once a video request completes; show restores saved data only when it is true.
     */
    private boolean isLoad = false;
    /**
     * Scroll state saved in show when another tab is shown: the top in pixels and the adapter
     * position of a child view, later passed to scrollToPositionWithOffset.
     */
    private int offset;
    private int visibleItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
     id ="08e46f29ba5f465885bad9c44819d4de";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The layout is inflated without a parent, and ButterKnife binds recycleview, ptr and
            // rlRc before initView uses them.
            View mRootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_short_video, null);
            ButterKnife.bind(this, mRootView);
            // The isRegistered check avoids a second EventBus registration when the view is
            // created again while the fragment still exists; the matching unregister is in
            // onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initView(mRootView);
        return mRootView;
    }


    /**
     * Sets up the list, the adapter's click handler, pull-to-refresh, load-more, touch capture and
     * impression tracking, then starts the first load through a delayed autoRefresh.
     */
    private void initView(final View view) {
        notify_view = (TextView) view.findViewById(R.id.notify_view);

        videosReload = (ImageView) view.findViewById(R.id.iv_videos_reload);
        videosReload.setOnClickListener(this);

        videoHandler = new VideoHandler(this);
        videoHandler.setOnErroListener(this);

        manager = new GridLayoutManager(getContext(), 1);
        recycleview.setLayoutManager(manager);
        // The adapter is kept when the view is created again; in that case the reload image is
        // shown only if the adapter holds no items.
        if (mAdapter == null) {
            mAdapter = new NewVideoAdapter(getContext());
        } else {
            if (mAdapter.getItemCount() > 0) {
                videosReload.setVisibility(View.GONE);
            } else {
                videosReload.setVisibility(View.VISIBLE);
            }
        }

        mAdapter.setOnClick(new NewVideoAdapter.OnClick() {

            @Override
            public void onClick(int position, View v) {
                try {
                    // Entries without a video id are the ad entries built in getVideoList; only
                    // the first DataBean of the ad is read.
                    if (mAdapter.getDatas().get(position).getVideoId() == null) {
                        ADBean.DataBean data2 = mAdapter.getDatas().get(position).getDataBean().getData().get(0);
                        if (data2 != null) {
                            // getLocationOnScreen writes location last, so the view's screen
                            // position is subtracted from the raw touch values. Example: a raw
                            // downX of 300 on a view at screen x 100 becomes 200.
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            v.getLocationOnScreen(location);
                            downX = downX - location[0];
                            upX = upX - location[0];

                            downY = downY - location[1];
                            upY = upY - location[1];

                            // Each click notice URL is requested; when click_position is 1,
                            // hongChangeUrl first receives the ad size, the view size and the
                            // relative touch coordinates as strings.
                            if (data2.getClick_notice_urls() != null && data2.getClick_notice_urls().size() > 0) {
                                for (String s : data2.getClick_notice_urls()) {
                                    if (data2.getClick_position() == 1) {
                                        s = AdvertisingUtils.hongChangeUrl(s, data2.getWidth() + "", data2.getHeight() + "", v.getWidth() + "", v.getHeight() + "", downX + "", downY + "", upX + "", upY + "");
                                    }
                                    AdServiceFactory.get(s);
                                }

                            }
                            // For ac_type "4" the ad is stored in MApplication.ADBean and the
                            // click URL is requested through AdServiceFactory with a second
                            // argument of 2. For ac_type "2" the click URL opens in
                            // WebViewActivity with an empty title. Other values only send the
                            // notices.
                            if ("4".equals(data2.getAc_type())) {
                                MApplication.ADBean = data2;
                                if (data2.getClick_position() == 1) {
                                    AdServiceFactory.get(AdvertisingUtils.hongChangeUrl(data2.getClick_url(), data2.getWidth() + "", data2.getHeight() + "", v.getWidth() + "", v.getHeight() + "", downX + "", downY + "", upX + "", upY + ""), 2);
                                } else {
                                    AdServiceFactory.get(data2.getClick_url(), 2);
                                }
                            } else if ("2".equals(data2.getAc_type())) {
                                String mUrl = "";
                                if (data2.getClick_position() == 1) {
                                    mUrl = AdvertisingUtils.hongChangeUrl(data2.getClick_url(), data2.getWidth() + "", data2.getHeight() + "", v.getWidth() + "", v.getHeight() + "", downX + "", downY + "", upX + "", upY + "");
                                } else {
                                    mUrl = data2.getClick_url();
                                }
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("url", mUrl);
                                intent.putExtra("title", "");
                                intent.putExtra("fromType", Const.SKIP_2_WEBVIEW_TYPE_1);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Video entries open VideosDetailActivity, passing the VideoBean as a
                        // Serializable extra along with fixed flag, videoType and liveType values.
                        Intent intent = new Intent(mActivity, VideosDetailActivity.class);
                        intent.putExtra("flag", "2");
                        intent.putExtra("videoType", 20);
                        intent.putExtra("liveType", 2);
                        intent.putExtra("video", (Serializable) mAdapter.getDatas().get(position));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onShow(int position) {

            }

        });
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh sends action 1 with sequence 0, so getVideoList replaces the whole
                // list.
                isRefresh = true;
                action = 1;
                sequence = 0L;
                getAdvertising();
            }
        });
        // A mostly horizontal move does not start a pull.
        ptr.disableWhenHorizontalMove(true);
        // The first load starts 200 ms after setup through the header's refresh path; the null
        // check covers ptr being unbound before the post runs.
        ptr.postDelayed(new Runnable() {

            @Override
            public void run() {


                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more keeps the current sequence and sends action 0, so the next page is
                // appended.
                isRefresh = false;
                action = 0;
                getAdvertising();
            }

        });

        recycleview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only ACTION_DOWN is recorded; returning false leaves normal touch handling to
                // the list.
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
        //监控滑动，更新曝光量

        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int findLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        int findFirstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // Every position from the first to the last visible one is checked.
                        // Example: with positions 3 to 6 visible, i runs from 0 to 3.
                        for (int i = 0; i <= findLastVisibleItemPosition - findFirstVisibleItemPosition; i++) {
                            VideoBean videoBean = mAdapter.getDatas().get(findFirstVisibleItemPosition + i);
                            // Plain video entries have no DataBean and are skipped.
                            if (videoBean == null || videoBean.getDataBean() == null || videoBean.getDataBean().getData() == null) {
                                continue;
                            }
                            ADBean.DataBean data2 = videoBean.getDataBean().getData().get(0);
                            if (videoBean != null && videoBean.getAdvType() == 1) {
                                if (data2 != null) {
                                    List<String> impress_notice_urls = data2.getImpress_notice_urls();
                                    // advType is switched from 1 to 2 before the impression URLs
                                    // and countAd are sent, so later scrolls do not report the
                                    // same ad entry again.
                                    videoBean.setAdvType(2);
                                    if (impress_notice_urls != null && impress_notice_urls.size() > 0) {
                                        for (String s : impress_notice_urls) {
                                            AdServiceFactory.get(s);
                                        }
                                    }
                                    if (data2 != null) {
                                        countAd(data2.getAdid(), data2.getAd_type(), data2.getCreative_type(), data2.getAc_type());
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
     * Handles tab switches. For any other name, the list is saved as JSON under shortLiveDate, the
     * scroll position is recorded and the adapter is cleared. For the TabLiveFragment name, the
     * saved JSON is wrapped as {data:...}, parsed back into the adapter, sequence is taken from
     * the last saved entry, and the list scrolls back.
     */
    @Subscribe
    public void show(ShowFragmentEvent event) {
        if (TabLiveFragment.class.getSimpleName().equals(event.getName())) {
            if (mAdapter != null && recycleview != null && manager != null) {
                if (isLoad) {
                    VideoResp resp = GsonTools.changeGsonToBean("{data:" + SpUtil.getString("shortLiveDate", "") + "}", VideoResp.class);
                    if (resp != null && resp.data != null && resp.data.size() > 0) {

                        int size = resp.data.size();

                        VideoBean bean = resp.data.get(size - 1);
                        if (bean != null) {
                            sequence = bean.getSequence();
                        }
                        mAdapter.refrenshData(resp.data);
                        // An offset of 0 is replaced by 1 before scrolling.
                        if (offset == 0) {
                            offset = 1;
                        }
                        manager.scrollToPositionWithOffset(visibleItemCount, offset);
                    }
                }
            }
        } else {

            if (recycleview != null && mAdapter != null && mAdapter.getDatas().size() > 0) {
                if (manager != null) {
                    SpUtil.saveString("shortLiveDate", GsonTools.changeGsonToJson(mAdapter.getDatas()));
                    // The second attached child is used; if there is none, the first visible
                    // position is used with offset 0.
                    View view = manager.getChildAt(1);
                    if (view != null) {
                        offset = view.getTop();
                        visibleItemCount = manager.getPosition(view);
                    } else {
                        offset = 0;
                        visibleItemCount = manager.findFirstVisibleItemPosition();
                    }

                    mAdapter.clearData();
                }
            }
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int nType) {
        super.onResultHandler(msg, nType);
        if (nType == 13019 && msg != null && msg.getObj() != null) {
            msg.getArg1();
        }
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {

    }

    @Override
    public void reloadData() {


    }

    /**
     * Pending like, dislike, collect and uncollect lists are cleared here, so onResume applies each recorded
     * change only once.
     */
    @Override
    public void onPause() {
        super.onPause();
        LSharePreference.getInstance(getActivity()).clearStringList("like_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("nolike_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("shoucang_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("quxiaoshoucang_zanshi");
    }

    /**
     * Applies the pending lists to the loaded beans. Each video gets at most one change, checked
     * in the order like, dislike, collect, uncollect, so a video id found in several lists gets
     * only the first match.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mAdapter.getDatas()!=null){
            List<String> stringList = LSharePreference.getInstance(getActivity()).getStringList("like_zanshi");
            for (VideoBean videoBean : mAdapter.getDatas()) {
                if(stringList.contains(videoBean.getVideoId())){
                    videoBean.setPraiseCnt(videoBean.getPraiseCnt()+1);
                }else if(LSharePreference.getInstance(getActivity()).getStringList("nolike_zanshi").contains(videoBean.getVideoId())){
                    videoBean.setTrampleCnt(videoBean.getTrampleCnt()+1);
                }else if(LSharePreference.getInstance(getActivity()).getStringList("shoucang_zanshi").contains(videoBean.getVideoId())){
                    videoBean.setIsCollection(1);
                }else if(LSharePreference.getInstance(getActivity()).getStringList("quxiaoshoucang_zanshi").contains(videoBean.getVideoId())){
                    videoBean.setIsCollection(0);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the request callbacks check ptr and recycleview
        // for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment ready before lazyLoad checks isPrepared and isVisible.
        isPrepared = true;
        lazyLoad();

    }

    /**
     * After 500 ms shows the notice for 2 seconds: the given message, or when it is null or empty,
     * the update count or the no-more text if notifNum is 0. Example: a page of 8 videos shows a
     * count of 8. Both Runnables post to Handlers made on the calling thread.
     */
    private void initNotify(final String msg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {//匿名Runnable对象，运行在主线程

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
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {//匿名Runnable对象，运行在主线程
                    @Override
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    public void work4Error(int arg0) {
        if (mAdapter.getDatas().size() == 0) {
            videosReload.setVisibility(View.VISIBLE);
        } else {
            videosReload.setVisibility(View.GONE);
        }
        if (ptr != null && ptr.isRefreshing()) ptr.refreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_videos_reload:
                // Reload runs the same ad-then-videos chain with the current action and sequence.
                getAdvertising();
                break;

        }
    }

    /**
     * Posts action and sequence as JSON, runs the request on the io scheduler and handles results
     * on the main thread, tied to the fragment lifecycle through bindToLifecycle.
     */
    private void getVideoList() {

        // The action is captured now, so a refresh or load-more started before the response
        // arrives does not change how this page is applied.
        final int reqAction = action;
        HashMap<String, Object> map = new HashMap<>();
        map.put(ACTION, action);
        map.put(SEQUENCE, sequence);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getVideoList(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        isLoad = true;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            // Hidden only with more than one entry, since a refresh always adds an
                            // empty VideoBean at the front.
                            if (mAdapter.getDatas().size() > 1) {
                                videosReload.setVisibility(View.GONE);
                            } else {
                                videosReload.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() > 1) {
                                videosReload.setVisibility(View.GONE);
                            } else {
                                videosReload.setVisibility(View.VISIBLE);
                            }
                            T.ss("网络请求失败");
                        }
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        // Only a base code of "000000" leads to the data field being decrypted
                        // with StringUtil.decrypt and parsed as a VideoResp.
                        if (null != bean && "000000".equals(bean.getBase().getCode())) {
                            if (bean.getData() != null) {
                                VideoResp resp = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), VideoResp.class);

                                if (resp != null && resp.data != null) {
                                    List<VideoBean> data = resp.data;
                                    // notifNum and sequence are read before the ad is inserted, so
                                    // the count excludes the ad and paging continues from the last
                                    // video.
                                    notifNum = data.size();
                                    if (data.size() > 0)
                                        sequence = data.get(data.size() - 1).getSequence();

                                    if (advertisingBean != null) {//添加广告数据
                                        // An ad is inserted only into pages of more than 5 videos,
                                        // at the middle index: with 8 videos it goes to index 4.
                                        // It is cleared either way, so a later page does not reuse
                                        // it.
                                        if (notifNum > 5) {
                                            VideoBean e = new VideoBean();
                                            e.setDataBean(advertisingBean);
                                            e.setAdvType(1);
                                            data.add(notifNum / 2, e);
                                        }
                                        advertisingBean = null;
                                    }
                                    // Action 0 appends. Action 1 puts an empty VideoBean at index
                                    // 0 and replaces the list, so 8 videos plus an ad give 10
                                    // entries.
                                    if (reqAction == 0) {
                                        mAdapter.addData(data);
                                    } else if (reqAction == 1) {
                                        data.add(0, new VideoBean());
                                        mAdapter.refrenshData(data);
                                    }
                                    initNotify(null);
                                } else {
                                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                                }
                            } else {
                                initNotify("亲，已经没有更多记录了，待会再来看看吧");
                            }
                        } else {
                            T.ss(bean.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * 获取广告
     */
    private void getAdvertising() {
        // Clearing first means a failed or empty ad response leaves no ad from an earlier load.
        // The request body comes from AdvertisingUtils.getRqHM(2).
        advertisingBean = null;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(AdvertisingUtils.getRqHM(2), 0));
        ServiceFactory.getApis().getAd(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onNext(NewBaseBean bean) {
                if (bean != null && "000000".equals(bean.getBase().getCode())) {
                    if (bean.getData() != null) {
                        ADBean ad = GsonTools.changeGsonToBean(StringUtil.decrypt(bean.getData()), ADBean.class);

                        // An ad is kept only if it has at least one DataBean, since the click and
                        // scroll code reads element 0.
                        if (ad != null && ad.getData() != null && !ad.getData().isEmpty()) {
                            advertisingBean = ad;
                        }
                    }
                }
                getVideoList();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Videos still load when the ad request fails.
                getVideoList();
            }
        });
    }

    /**
     * Reports an ad impression with its id, ad type, creative type and ac_type; the response is
     * not used.
     */
    private void countAd(String adId, int adType, int creativeType, String adTypeStr) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adid", adId);
        map.put("ad_type", adType);
        map.put("creative_type", creativeType);
        map.put("ac_type", adTypeStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().countAd(body).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onNext(NewBaseBean bean) {
                        if (bean != null && "000000".equals(bean.getBase().getCode())) {
                            bean.getData();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
