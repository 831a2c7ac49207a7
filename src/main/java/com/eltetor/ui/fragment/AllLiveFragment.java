/*
 * Shows a two-column grid of live and short-video items fetched page by page from the shortVideo
 * API. Pull-to-refresh replaces the list and scrolling to the end appends to it. Two fields carry
 * the paging state between calls: action (replace or append) and sequence (the last received
 * item's sequence, sent back as a cursor); onRefresh resets both, while load-more and
 * SnapshotLoadEvent switch to append. EventBus events let other screens refresh the list, fetch
 * the next page, record a like, or hide and restore the list when tabs change. Clicking an item
 * opens either the snapshot player, which receives the list through a delayed handler message, or
 * the live player after a login check.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CheckTokenBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.ShortVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.CheckHandler;
import com.eltetor.http.handler.LiveStatusHandler;
import com.eltetor.http.handler.LiveUpdataHandler;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.LivePlayerActivity;
import com.eltetor.ui.activity.SnapshotActivity;
import com.eltetor.ui.adapter.AllLiveAdapter;
import com.eltetor.ui.custom.StartLiveDialog;
import com.eltetor.ui.event.RefreshVideoEvent;
import com.eltetor.ui.event.ShowFragmentEvent;
import com.eltetor.ui.event.SnapshotAddDataEvent;
import com.eltetor.ui.event.SnapshotDataEvent;
import com.eltetor.ui.event.SnapshotLoadEvent;
import com.eltetor.ui.event.SnapshotPraiseEvent;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllLiveFragment extends LFragment implements View.OnClickListener {

    /**
     * Set by AllLiveFragment$$ViewBinder when ButterKnife.bind runs in onCreateView and set back
     * to null by ButterKnife.unbind in onDestroyView, so null here means the view is gone.
     */
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;


    private TextView notify_view;


    private StartLiveDialog startLiveDialog;


    public final int PLAYVIDEO = 18;

    private boolean isPrepared = false;

    private AllLiveAdapter mAdapter;

    /**
     * Size of the last page received; initNotify reads it to choose between the no-more-records
     * text and the update count.
     */
    private int notifNum = 0;

    /**
     * getData captures this field when the request is sent, and that value decides whether the page
     * is appended or replaces the list.
     */
    private int action = 1;//0加载 1刷新

    /**
     * Paging cursor sent with each request: 0 on refresh, otherwise the sequence of the last item
     * of the most recent page, or of the list restored in show().
     */
    private long sequence = 0L;

    private GridLayoutManager manager;

    /**
     * Restore point saved in show() when the list is hidden: offset is a child's pixel top and
     * visibleItemCount is that child's adapter position, not a count of items.
     */
    private int offset;
    private int visibleItemCount;

    private int isLook = 1;

    private String imtoken;
    private String imUid;
    private String vid;
    private VideoBean mVideoBean = new VideoBean();


    private ShortVideoBean.DataBean liveVideoBean;
    private int type;
    private long liveTime;
    private CheckTokenBean checkTokenBean;
    private int checkType = 1;


    private CheckHandler checkHandler;

    private LiveStatusHandler liveStatusHandler;
    private LiveUpdataHandler liveUpdataHandler;
    private ImageView videos_reload;

    private LSharePreference sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video, null);
        ButterKnife.bind(this, mView);
        // The isRegistered guard stops a recreated view from registering the same instance twice,
        // which EventBus rejects with an exception; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        sp = LSharePreference.getInstance(mActivity);
        initView(mView);
        getVideoData();
        return mView;
    }


    @Subscribe
    public void refreshData(RefreshVideoEvent event) {
        try {
            // recycleview is null once the view is unbound, so a refresh event that arrives after
            // onDestroyView is ignored; any exception from the refresh is swallowed.
            if (recycleview != null) {
                onRefresh();
            }
        } catch (Exception e) {

        }

    }


    @Subscribe
    public void show(ShowFragmentEvent event) {
        // When the event names TabLiveFragment, the saved list and scroll position are restored;
        // for any other name, the list is saved and then cleared.
        if (TabLiveFragment.class.getSimpleName().equals(event.getName())) {
            if (mAdapter != null && recycleview != null && manager != null) {
                // isLoad turns true only after a request has finished, so nothing is restored
                // before the first load.
                if (isLoad) {
                    // The saved value is a JSON array, so it is wrapped as {data:...} to parse
                    // into ShortVideoBean; a missing or empty list skips the restore.
                    ShortVideoBean shortVideoBean = GsonTools.changeGsonToBean("{data:" + SpUtil.getString("liveDate", "") + "}", ShortVideoBean.class);
                    if (shortVideoBean != null) {
                        if (shortVideoBean.getData() != null && shortVideoBean.getData().size() > 0) {
                            int len = shortVideoBean.getData().size() - 1;
                            ShortVideoBean.DataBean dataBean = shortVideoBean.getData().get(len);
                            if (dataBean != null) {
                                // Taking the cursor from the last restored item lets the next
                                // load-more continue after the restored list.
                                sequence = dataBean.getSequence();
                            }
                            mAdapter.refrenshData(shortVideoBean.getData());
                            // A saved offset of 0 becomes 1 before scrolling; for example, a saved
                            // position 3 with top 240 scrolls item 3 to 240 px below the top.
                            if (offset == 0) {
                                offset = 1;
                            }
                            manager.scrollToPositionWithOffset(visibleItemCount, offset);
                        }
                    }
                }
            }
        } else {
            if (recycleview != null) {
                if (mAdapter != null && mAdapter.getDatas().size() > 0) {
                    if (manager != null) {
                        // The whole list is serialised before clearData, so show() can rebuild it
                        // when the tab returns.
                        SpUtil.saveString("liveDate", GsonTools.changeGsonToJson(mAdapter.getDatas()));
                        // The view at child index 1 gives the restore point; when fewer than two
                        // children are attached it is null, and the first visible position with
                        // offset 0 is used instead.
                        View topView = manager.getChildAt(1);
                        if (topView != null) {
                            offset = topView.getTop();
                            visibleItemCount = manager.getPosition(topView);
                        } else {
                            offset = 0;
                            visibleItemCount = manager.findFirstVisibleItemPosition();
                        }

                        mAdapter.clearData();
                    }

                }
            }
        }

    }

    @Subscribe
    public void loadData(SnapshotLoadEvent event) {
        try {
            if (recycleview != null) {
                // Append mode with type 1, so the next page is also forwarded to the snapshot page
                // as a SnapshotAddDataEvent.
                action = 0;
                getData(1);
            }
        } catch (Exception e) {

        }
    }

    @Subscribe
    public void praise(SnapshotPraiseEvent event) {

        try {
            // The size check rejects positions past the end of the list; the item is changed in
            // place, marked praised and its count raised by one.
            if (recycleview != null && mAdapter != null && mAdapter.getDatas().size() > event.getPosition()) {
                ShortVideoBean.DataBean data = mAdapter.getDatas().get(event.getPosition());
                data.setIsPraise(1);
                data.setPraiseCnt(data.getPraiseCnt() + 1);
            }
        } catch (Exception e) {

        }

    }


    /**
     * 初始化View
     *
     * @param mView
     */
    private void initView(View mView) {

        notify_view = (TextView) mView.findViewById(R.id.notify_view);
        videos_reload = (ImageView) mView.findViewById(R.id.iv_videos_reload);
        videos_reload.setOnClickListener(this);
        checkHandler = new CheckHandler(this);
        liveStatusHandler = new LiveStatusHandler(this);
        liveUpdataHandler = new LiveUpdataHandler(this);
        // Two columns; MyItemDecoration relies on this to treat even positions as the left column.
        manager = new GridLayoutManager(getContext(), 2);
        recycleview.setLayoutManager(manager);
        recycleview.addItemDecoration(new MyItemDecoration(10));

        mAdapter = new AllLiveAdapter(getContext(), new AllLiveAdapter.AllLiveInterface() {


            @Override
            public void OnItemClick(int clickType, int pos) {

                try {
                    // An out-of-range position or a missing user throws, and the catch below
                    // swallows it, so the click does nothing.
                    ShortVideoBean.DataBean dataBean = mAdapter.getDatas().get(pos);
                    // clickType 1 opens the snapshot player with the item's fields and list
                    // position; any other value goes to the live player as liveType.
                    if (clickType == 1) {

                        Intent intent = new Intent(getActivity(), SnapshotActivity.class);
                        intent.putExtra("playUrl", dataBean.getVideoUrl());
                        intent.putExtra("groupId", dataBean.getGroupId());
                        intent.putExtra("userId", dataBean.getUser().getId());
                        intent.putExtra("id", dataBean.getId());
                        intent.putExtra("name", dataBean.getUser().getName());
                        intent.putExtra("pic", dataBean.getUser().getImage());
                        intent.putExtra("videoId", dataBean.getVideoId());
                        intent.putExtra("title", dataBean.getTitle());
                        intent.putExtra("isCollection", dataBean.getIsCollection());
                        intent.putExtra("link", dataBean.getLink());
                        intent.putExtra("commentCount", dataBean.getCommentCount());
                        intent.putExtra("praiseCnt", dataBean.getPraiseCnt());
                        intent.putExtra("thumbnail", dataBean.getThumbnail());
                        intent.putExtra("isV", dataBean.getIsV());
                        intent.putExtra("pos", pos);
                        getContext().startActivity(intent);
                        // Any pending message is removed before a new one is scheduled, so rapid
                        // repeated clicks post the list to the snapshot page once, 300 ms after
                        // the latest click.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 300);
                    } else {

                        // The live player needs a logged-in user, and a user whose id matches the
                        // item's owner gets a message instead of entering their own stream.
                        if (AppUtils.isLoginNew(getContext(), true)) {
                            if (MApplication.getUserInfo().getUserId().equals(dataBean.getUser().getId())) {
                                Toast.makeText(getContext(), "主播不能进入", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                                intent.putExtra("playUrl", dataBean.getPlayUrl());
                                intent.putExtra("groupId", dataBean.getGroupId());
                                intent.putExtra("id", dataBean.getUser().getId());
                                intent.putExtra("name", dataBean.getUser().getName());
                                intent.putExtra("Thumbnail", dataBean.getThumbnail());
                                intent.putExtra("pic", dataBean.getUser().getImage());
                                intent.putExtra("link", dataBean.getLink());
                                intent.putExtra("title", dataBean.getTitle());
                                intent.putExtra("isV", dataBean.getIsV());
                                intent.putExtra("liveType", clickType);
                                intent.putExtra("cityCone", dataBean.getCityCone());
                                getContext().startActivity(intent);
                            }

                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull-down starts only when the recycler view cannot scroll further up, so
                // pulling in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Append mode; the cursor stays at the last item's sequence from the previous
                // page, so the server returns what follows it.
                action = 0;
                getData(0);
            }
        });
        // Sends the first request as soon as the views are set up.
        onRefresh();
    }


    /**
     * Set true after each completed request; show() restores saved data only once it is true.
     */
    private boolean isLoad = false;

    /**
     * 获取直播列表
     *
     * @param type 1 时把结果发给快照页面
     */
    private void getData(final int type) {
        // action is read once here, so a later refresh or load-more that changes the field cannot
        // switch this response between append and replace.
        final int reqAction = action;
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("sequence", sequence);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().shortVideo(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .compose(this.<NewBaseBean>bindToLifecycle())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewBaseBean>() {

                    @Override
                    protected void onStart() {
                    }

                    @Override
                    public void onComplete() {
                        // Completion and error both stop the refresh animation, reset the
                        // load-more flag and show the reload button only when the list is empty.
                        isLoad = true;
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                        }
                        if (mAdapter != null) {
                            if (mAdapter.getDatas().size() == 0) {
                                videos_reload.setVisibility(View.VISIBLE);
                            } else {
                                videos_reload.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean s) {
                        // Only a response whose base code is "000000" and whose data is non-null
                        // is used; its data field is decrypted before it is parsed.
                        if (s != null && "000000".equals(s.getBase().getCode())) {
                            if (s.getData() != null) {
                                ShortVideoBean info = GsonTools.changeGsonToBean(StringUtil.decrypt(s.getData()), ShortVideoBean.class);


                                if (info != null && info.getData() != null) {
                                    // For example, a page of 20 items sets notifNum to 20, moves
                                    // the cursor to the 20th item's sequence and later shows
                                    // 发现20条更新; an empty page keeps the old cursor.
                                    notifNum = info.getData().size();
                                    if (notifNum > 0) {
                                        sequence = info.getData().get(notifNum - 1).getSequence();
                                    }
                                    if (reqAction == 0) {
                                        mAdapter.addData(info.getData());
                                    } else if (reqAction == 1) {
                                        mAdapter.refrenshData(info.getData());

                                    }
                                    // With type 1 the page also goes to the snapshot page, and an
                                    // empty page carries the no-more-records text so that page can
                                    // show it.
                                    if (type == 1) {
                                        String errstr = "";
                                        if (notifNum == 0) {
                                            errstr = "亲，已经没有更多记录了，待会再来看看吧";
                                        }
                                        EventBus.getDefault().post(new SnapshotAddDataEvent(info.getData(), errstr));
                                    }
                                    // initNotify(null) always takes the notifNum branch and shows
                                    // either the no-more text or the update count.
                                    initNotify(null);
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable e) {
                        T.ss(getString(R.string.net_err));
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                        }
                        if (mAdapter != null) {
                            if (mAdapter.getDatas().size() == 0) {
                                videos_reload.setVisibility(View.VISIBLE);
                            } else {
                                videos_reload.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen discards three temporary string lists kept in LSharePreference.
        LSharePreference.getInstance(getActivity()).clearStringList("like_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("nolike_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("shoucang_zanshi");
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Pairs with the registration in onCreateView; events stop only when the fragment itself
        // is destroyed, not when its view is, which is why the handlers check recycleview.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // Returns early when the fragment is not prepared or not visible; otherwise it ends
        // without loading, because loading starts from initView.
        if (!isPrepared || !isVisible) {
            return;
        }
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();

    }

    public void onRefresh() {

        // Replace mode with cursor 0 fetches the first page again and puts it in place of the
        // whole list.
        action = 1;
        sequence = 0L;
        getData(0);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets recycleview and ptr to null, and the event handlers and request callbacks
        // check for that before they touch the views.
        ButterKnife.unbind(this);
        // Dropping pending messages keeps the delayed snapshot post from firing after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prepared flag is set before lazyLoad so its guard can pass once the activity exists.
        isPrepared = true;
        lazyLoad();
    }

    public void getVideoData() {
    }


    // 把当前列表数据发给快照页面
    private Handler handler = new Handler() {
        // Every message, whatever its what value, posts the adapter's current list as a
        // SnapshotDataEvent; this class only ever sends message 1.
        public void handleMessage(final Message msg) {

            if (null != mAdapter && null != mAdapter.getDatas()) {
                EventBus.getDefault().post(new SnapshotDataEvent(mAdapter.getDatas()));

            }
        }
    };

    class MyItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public MyItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With space 10, every item gets 10 px below it; position 0 gets 5 px on its right and
            // position 1 gets 5 px on its left, which makes a 10 px gap between the two columns.
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
        }
    }

    public static final String BROADCAST_UPDATA_EXIT = "BROADCAST_UPDATA_EXIT";

    /**
     * 刷新notify
     *
     * @param eMsg
     */
    private void initNotify(final String eMsg) {
        // The banner appears 500 ms after the page is applied and hides 2000 ms after it appears.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(eMsg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                    }
                } else {
                    notify_view.setText(eMsg);
                }
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        notify_view.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);

    }

    @Override
    public void onClick(View v) {
        // The reload button repeats the request with the current action and sequence values and
        // does not post to the snapshot page.
        if (v.getId() == R.id.iv_videos_reload) {
            getData(0);

        }
    }
}
