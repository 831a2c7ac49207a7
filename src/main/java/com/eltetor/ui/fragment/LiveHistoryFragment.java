/*
 * Shows a pull-to-refresh list of past live broadcasts and opens a replay screen when a row is
 * tapped. Every fetch goes through doHttp, which reads the shared action and sequence fields.
 * onRefresh sets action 1 anchored on the first row, and onLoadMore sets action 0 anchored on the
 * last row. AllLiveHandler delivers each reply to onResultHandler, or a failure to work4Error.
 * Replies are merged into videoList, the adapter is created or updated, and initNotify briefly
 * shows a banner.
 */
package com.eltetor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.HistoryBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.AllLiveHandler;
import com.eltetor.http.request.AllLiveReq;
import com.eltetor.http.response.LiveHistoryResp;
import com.eltetor.ui.activity.SearchVideoActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.adapter.LiveHistoryAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LiveHistoryFragment extends LFragment implements XListView.IXListViewListener, View.OnClickListener, MHandler.OnErroListener {
    public XListView xlistView;
    private AllLiveHandler allLiveHandler;
    private View mListHeaderView;
    private RelativeLayout relSerach;
    private ImageView videosReload;
    private TextView notify_view;
    private String vid;
    /**
     * Rows in display order: refresh replies go in front and load-more replies at the back. A
     * refresh reply replaces this field with a new list object, so no other code should hold an
     * old reference to it.
     */
    private List<HistoryBean> videoList = new LinkedList<>();
    public final int PLAYVIDEO = 0x12;
    private ProgressBar videosLoading;
    private LiveHistoryAdapter liveHistoryAdapter;

    public View.OnTouchListener liveListener;
    private boolean up;
    private boolean isPrepared = false;
    /**
     * Row count of the latest non-null reply; initNotify uses it to choose between the
     * update-count banner and the no-more-records text.
     */
    private int notifNum = 0;
    /**
     * Request mode read by doHttp: 1 is used for the first load and for refresh, 0 for load-more,
     * and onResultHandler prepends or appends the reply to match.
     */
    private int action = 1;
    /**
     * Sequence of the anchor row for the next request; it keeps its previous value when the list
     * is empty.
     */
    private long sequence = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video, null);
        xlistView = (XListView) mView.findViewById(R.id.mListView);
        // liveListener is a public field filled by the host, so it only takes effect here if it is
        // assigned before this view is created.
        xlistView.setOnTouchListener(liveListener);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 never open a replay because the list carries header rows
                // (initHeadView adds the search header); parent.getAdapter() resolves the position
                // with those headers counted.
                if (position > 1) {
                    HistoryBean videoBean = (HistoryBean) parent.getAdapter().getItem(position);
                    com.eltetor.bean.VideoBean videoBeans = new com.eltetor.bean.VideoBean();
                    VideoBean.UserBean userBean = new VideoBean.UserBean();
                    videoBeans.setVideoUrl(videoBean.getOrigUrl());
                    videoBeans.setThumbnail(videoBean.getCover());
                    videoBeans.setVideoId(videoBean.getVid() + "");
                    videoBeans.setId(videoBean.getId());
                    videoBeans.setCommentCount(videoBean.getCommentCnt() + "");
                    videoBeans.setTitle(videoBean.getVideoName());
                    videoBeans.setViewCount(videoBean.getTotalNum());
                    // HistoryBean carries no praise or trample counts, so both start at a fixed 1
                    // on the detail screen.
                    videoBeans.setPraiseCnt(1);
                    videoBeans.setTrampleCnt(1);
                    userBean.setImage(videoBean.getAvatar());
                    userBean.setName(videoBean.getNickName());
                    videoBeans.setUser(userBean);
                    // Share link built from the live id; for example, vid 42 gives REQUEST_URL +
                    // "/live/42".
                    videoBeans.setLink(Common.REQUEST_URL + "/live/" + videoBean.getVid());
                    Intent intent = new Intent(mActivity, VideosDetailActivity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("video", videoBeans);
                    intent.putExtra("videoType", 21);//从历史记录发此常量
                    intent.putExtra("liveType", 3); //直播类型：3 历史回播
                    startActivity(intent);
                }
            }
        });
        notify_view = (TextView) mView.findViewById(R.id.notify_view);
        videosReload = (ImageView) mView.findViewById(R.id.iv_videos_reload);
        videosLoading = (ProgressBar) mView.findViewById(R.id.videos_loading);
        videosReload.setOnClickListener(this);
        // The handler is given this fragment so replies come back through onResultHandler; the
        // error listener routes failures to work4Error.
        allLiveHandler = new AllLiveHandler(LiveHistoryFragment.this);
        allLiveHandler.setOnErroListener(this);
        // The first request goes out here with action 1, anchored on the first retained row, or on
        // sequence 0 when the list is empty. Pull listeners and the
        // search header are only attached later, in onActivityCreated.
        action = 1;
        sequence = videoList.size() > 0 ? videoList.get(0).getSequence() : 0;
        getVideoData();

        return mView;
    }

    /**
     * Needs xlistView to exist already. The header is inflated against the list for its layout
     * params but attached only through addHeaderView, and its search box opens the search screen
     * in the same history-replay live type.
     */
    public void initHeadView() {
        mListHeaderView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_list_head, xlistView, false);
        relSerach = (RelativeLayout) mListHeaderView.findViewById(R.id.rel_serach);
        relSerach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
                intent.putExtra("video_type", 2);
                intent.putExtra("liveType", 3);
                startActivity(intent);
            }
        });
        xlistView.addHeaderView(mListHeaderView);
    }

    protected void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    /**
     * Only request code 23027 is handled; any other code sends nothing. The request carries the
     * current action and sequence fields, so callers must set them first. The action also travels
     * back with the result, so each response is merged the way its own request asked.
     */
    private void doHttp(int requestCode) {
        if (requestCode == 23027) {
            AllLiveReq allLiveReq = new AllLiveReq(action, sequence);
            String json = JsonUtils.toJson(allLiveReq).toString();
            Map<String, Object> backParams = new HashMap<String, Object>();
            backParams.put("action", action);
            LReqEntity entity = new LReqEntity(Common.URL_LIVE_HISTORY_LIST, json, backParams);
            allLiveHandler.request(entity, 23027);
        }
    }

    /**
     * On a refresh reply, videoList has been swapped for another list object, so an existing
     * adapter must be handed the new reference before it is notified, or it would keep drawing the
     * old rows.
     */
    private void setVideoListAdapter() {
        if (liveHistoryAdapter == null) {
            liveHistoryAdapter = new LiveHistoryAdapter(mActivity, videoList, LiveHistoryFragment.this);
            xlistView.setAdapter(liveHistoryAdapter);
        } else {
            liveHistoryAdapter.getAdapter().setList(videoList);
            liveHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (requestCode == 23027) {
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                LiveHistoryResp response = (LiveHistoryResp) msg.getObj();
                List<HistoryBean> listRes = response.data;
                if (listRes != null) {
                    notifNum = listRes.size();
                    // The action comes from the back params of the request, so a reply is merged
                    // the way its own request asked even if the action field has changed since.
                    int reqAction = (Integer) msg.getMap().get("action");
                    if (reqAction == 0) {
                        videoList.addAll(listRes);
                    } else if (reqAction == 1) {
                        // Prepends the reply: for existing rows [C, D] and reply [A, B], the list
                        // becomes [A, B, C, D].
                        listRes.addAll(videoList);
                        videoList = listRes;
                    }

                    xlistView.setVisibility(View.VISIBLE);
                    setVideoListAdapter();
                    videosLoading.setVisibility(View.GONE);
                    initNotify(null);
                } else {
                    videosLoading.setVisibility(View.GONE);
                    if (videoList.size() == 0) {
                        videosReload.setVisibility(View.VISIBLE);
                    }
                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                }
            } else {
                videosLoading.setVisibility(View.GONE);
                if (videoList.size() == 0) {
                    videosReload.setVisibility(View.VISIBLE);
                }
                initNotify("亲，已经没有更多记录了，待会再来看看吧");
            }
        }
    }


    @Override
    public void work4Error(int requestCode) {
        videosLoading.setVisibility(View.GONE);
        if (videoList == null || videoList.size() == 0) {
            videosReload.setVisibility(View.VISIBLE);
        }

        xlistView.stopRefresh();
        xlistView.stopLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The three temporary preference lists are cleared on every pause.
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
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set only in onActivityCreated, so nothing runs before the list has its
        // header and listeners, or while the fragment is hidden.
        if (!isPrepared || !isVisible) {
            return;
        }
        getCache();
    }

    public void getCache() {

    }

    public void getVideoData() {
        doHttp(23027);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean update) {
        if (null != liveHistoryAdapter)
            liveHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        up = true;
        // Anchors on the first row. stopRefresh runs right after the request is sent, so the
        // header closes without waiting for the reply.
        action = 1;
        if (videoList.size() > 0) {
            int flag = 0;
            sequence = videoList.get(flag).getSequence();
        }
        doHttp(23027);
        xlistView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        up = false;
        // Anchors on the last row, e.g. with 20 rows it uses index 19; the footer closes right
        // after sending.
        action = 0;
        if (videoList.size() > 0) {
            int flag = videoList.size() - 1;
            sequence = videoList.get(flag).getSequence();
        }
        doHttp(23027);
        xlistView.stopLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes setVideoListAdapter build and attach a new one to the list
        // view created next time.
        liveHistoryAdapter = null;
    }

    @Override
    public void reloadData() {
        // Shows the list header before refreshing so the user sees that a reload is under way.
        xlistView.showHeader();
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(xlistView);
        initHeadView();
        isPrepared = true;
        lazyLoad();
    }

    private void initNotify(final String notifyMessage) {
        // Shows the banner after 500 ms and hides it 2000 ms later. With no message, the text
        // comes from notifNum, and a count of 0 gives the no-more-records text.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(notifyMessage)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        // For example, notifNum 3 gives "发现3条更新".
                        String text = String.format("发现%1$d条更新", notifNum);
                        notify_view.setText(text);
                    }
                } else {
                    notify_view.setText(notifyMessage);
                }

                notify_view.setVisibility(View.VISIBLE);
                //两秒钟后悄悄隐藏通知栏消息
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
        switch (v.getId()) {
            case R.id.iv_videos_reload:
                // Resends with whatever action and sequence were last set, so a failed first load
                // is retried as action 1.
                doHttp(23027);
                videosReload.setVisibility(View.GONE);
                break;
        }
    }
}
