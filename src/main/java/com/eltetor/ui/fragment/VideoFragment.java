/*
 * Shows a pull-to-refresh list of videos for one channel and plays a chosen video inside its own
 * list row, using a single TXLivePlayer. doHttp sends the list request through VideoHandler, and
 * the reply comes back in onResultHandler, which builds or extends the adapter. The adapter starts
 * playback by sending a PLAYVIDEO message to PlayHandler with a PlayVideoBean that carries the
 * row's views. The handler stops any current video, swaps in the new views, starts the player and
 * binds the controls. Player callbacks in onPlayEvent drive the loading animation, seek bar and
 * time labels, while scrolling, refreshing, hiding the fragment or a stopVideo broadcast end
 * playback through removeVideoView.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.PlayVideoBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.VideoLookReq;
import com.eltetor.http.request.VideoReq;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.adapter.VideoAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import java.util.List;

public class VideoFragment extends LFragment implements XListView.IXListViewListener,
        View.OnClickListener, ITXLivePlayListener {
    private XListView xlistView;
    private VideoHandler videoHandler;
    /**
     * Channel id sent with every list request; onCreate sets it from the "channel" argument.
     */
    public String id;
    private List<VideoBean> videoList;
    private VideoAdapter videoAdapter;
    private TextView notify_view;
    /**
     * Intent action that makes the fragment stop the playing video once registerBroadcast has run.
     */
    public final String BROADCAST_STOP_VIDEO = "stopVideo";
    private BroadcastReceiver mReceiver;
    private ImageView videosReload;
    private ProgressBar videosLoading;
    /**
     * The message what value that PlayHandler reacts to; it ignores any other what.
     */
    public final int PLAYVIDEO = 18;
    private PlayVideoBean playVideoBean;
    private RelativeLayout rlytYoukuPlayerView; // 播放视频控件
    private RelativeLayout playVideo;// 点击播放控件
    private RelativeLayout reStart;
    private String videoUrl;// 视频播放地址
    private String vid;
    /**
     * Adapter position of the row whose video is playing, or -1 when none is playing; the scroll
     * listener compares it with the visible range.
     */
    private int PLAYER_POSITION = -1;
    private Handler playHandler;
    /**
     * Set in onActivityCreated, after the list view has its listeners, so lazyLoad returns early
     * before then.
     */
    private boolean isPrepared = false; // 标志位，标志已经初始化完成
    /**
     * True for a pull-down refresh and false for a load-more. setVideoListAdapter reads it when
     * the reply arrives to decide whether the new rows go first or last.
     */
    private boolean up;
    /**
     * Size of the last received batch, shown in the update banner; 0 makes the banner say there
     * are no more records.
     */
    private int notifNum = 0;

    private TXLivePlayer mLivePlayer = null;
    /**
     * True while the user has paused with the pause button, so onResume leaves a user-paused video
     * paused.
     */
    private boolean mVideoPause = false;
    private boolean mVideoPlay = false;
    /**
     * No line in this class reassigns it, so the pause button takes its on-demand branch.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    private SeekBar mSeekBar;
    private TXCloudVideoView mPlayerView = null;
    private boolean mHWDecode = true;
    private long mStartPlayTS = 0;
    private TXLivePlayConfig mPlayConfig;

    private int mCurrentRenderMode;

    private int mCurrentRenderRotation;
    private RelativeLayout playController;
    /**
     * True while the play controller is hidden. A tap on the player view flips it, and progress
     * events hide the controller again 3 s after it was shown.
     */
    private boolean controllerflg = true;
    /**
     * True while the user drags the seek bar, so progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek = false;
    /**
     * Time of the last seek-bar update or seek release; progress events within 500 ms of it are
     * dropped.
     */
    private long mTrackingTouchTS = 0;
    private TextView startTime;
    private TextView endTime;
    private ImageView imgPasue;
    private ImageView mLoadingView;
    private TextView tvName;
    private ImageButton imgSbig;
    private LinearLayout linearLayout;
    /**
     * Time the controller was last shown, used for the 3-second auto-hide in onPlayEvent.
     */
    private long mChangView = 0;
    private LSharePreference sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set, or this line fails; when "channel" is absent, a fixed channel
        // id is used instead. The player is created here, before any view exists, so PlayHandler
        // and the lifecycle methods can use it.
        id = (String) getArguments().getSerializable("channel");
        if (id == null) {
            id = "08e46f29ba5f465885bad9c44819d4de";
        }

        initTx();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with no parent means the container's layout params are not applied to the
        // layout's root.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_video, null);
        xlistView = view.findViewById(R.id.mListView);
        notify_view = view.findViewById(R.id.notify_view);
        videosReload = view.findViewById(R.id.iv_videos_reload);
        videosLoading = view.findViewById(R.id.videos_loading);
        videosReload.setOnClickListener(this);
        videoHandler = new VideoHandler(this);
        // The receiver registered here is unregistered in onDestroyView, so each created view
        // pairs one registration with one removal.
        registerBroadcast();
        // The first batch is requested as soon as the view is built, without waiting for lazyLoad.
        getVideoData();

        return view;
    }

    /**
     * Binds the controls of the row in playVideoBean to the player: the seek bar, the
     * tap-to-toggle controller and the pause button. It must run after PlayHandler has set
     * playVideoBean and mPlayerView, because it reads both.
     */
    public void randTxVoide() {
        playController = playVideoBean.getPlayCollerView();
        startTime = playVideoBean.getStartTime();
        endTime = playVideoBean.getEndTime();
        mLoadingView = playVideoBean.getLoadingView();
        tvName = playVideoBean.getCompanyView();

        imgSbig = playVideoBean.getImageButton();

        linearLayout = playVideoBean.getLinearLayout();

        mSeekBar = playVideoBean.getSeekBar();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Labels the thumb position as minutes and seconds; progress 125 becomes "02:05".
                startTime.setText(String.format("%02d:%02d", progress / 60,
                        progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, and stamps mTrackingTouchTS so that progress
                // events in the next 500 ms cannot pull the thumb back to the old position.
                if (mLivePlayer != null) {
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        mPlayerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // controllerflg true means the controller is hidden, so this branch shows it and
                // records the time for the 3-second auto-hide.
                if (controllerflg) {

                    playController.setVisibility(View.VISIBLE);
                    controllerflg = false;
                    mChangView = System.currentTimeMillis();
                } else {

                    playController.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
            }
        });

        imgPasue = playVideoBean.getImageView();
        imgPasue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On-demand types toggle between pause and resume and keep the screen on only
                // while playing; any other type stops playback through stopPlayRtmp.
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS
                        || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (mVideoPause) {
                        mLivePlayer.resume();

                        imgPasue.setBackgroundResource(R.drawable.ic_zanting);

                        mActivity.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        mLivePlayer.pause();

                        imgPasue.setBackgroundResource(R.drawable.ic_baofang);

                        mActivity.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    }

                    // Flipped after the call so it matches the state just entered; onResume reads
                    // it.
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }
            }
        });

    }

    /**
     * Sets the render mode, rotation and config that startPlayRtmp applies on each start, and
     * creates the player only once. It is called from onCreate, so the activity is already
     * attached.
     */
    public void initTx() {

        sp = LSharePreference.getInstance(getActivity());
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        mPlayConfig = new TXLivePlayConfig();
        if (mLivePlayer == null)
            mLivePlayer = new TXLivePlayer(getActivity());

    }
    /**
     * Checks videoUrl, then applies the view, listener and settings before each start, because
     * stopPlayRtmp clears the listener and each row brings its own player view. Returns false only
     * for a rejected URL; a -2 result from startPlay shows a toast but still returns true.
     */
    private boolean startPlayRtmp() {
        if (!checkPlayUrl(videoUrl)) {
            return false;
        }

        mActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);
        int result = mLivePlayer.startPlay(videoUrl, mPlayType);
        if (result == -2) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }
        mStartPlayTS = System.currentTimeMillis();
        return true;
    }
    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl)
                || (!playUrl.startsWith("http://")
                && !playUrl.startsWith("https://")
                && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Turns on both pull-down refresh and pull-up load-more and routes them to onRefresh and
     * onLoadMore; called from onActivityCreated.
     */
    protected void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    /**
     * Turns the request bean into JSON and posts it through videoHandler, tagged with the same
     * what code, so the reply reaches onResultHandler under that code. Unknown codes send nothing.
     */
    private void doHttp(int what) {
        switch (what) {
            case VideoHandler.VIDEO_LIST:
                VideoReq video = new VideoReq(id);
                String json = JsonUtils.toJson(video).toString();
                videoHandler.request(
                        new LReqEntity(Common.URL_VIDEO, null, json),
                        VideoHandler.VIDEO_LIST);
                break;

            case VideoHandler.VIDEO_LOOK:
                // Uses vid, which PlayHandler sets from the chosen PlayVideoBean.
                VideoLookReq videoLook = new VideoLookReq(vid);
                String json2 = JsonUtils.toJson(videoLook).toString();
                videoHandler.request(new LReqEntity(Common.URL_VIDEO_LOOK,
                        null, json2), VideoHandler.VIDEO_LOOK);
                break;

            default:
                break;
        }
    }

    /**
     * Separate from PlayHandler, which is the handler given to the adapter for starting playback.
     */
    public Handler getHandler() {
        return playHandler;
    }

    public void setHandler(Handler playHandle) {
        this.playHandler = playHandle;
    }

    /**
     * Builds the adapter from the first batch and hands it PlayHandler so rows can start playback.
     * Later batches go before the current rows after a refresh (up true) or after them after a
     * load-more.
     */
    private void setVideoListAdapter() {
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(mActivity, videoList,this);
            videoAdapter.setHandler(PlayHandler);
            xlistView.setAdapter(videoAdapter);
        } else {
            if (up) {
                videoAdapter.getAdapter().addDatasToFirst(videoList);
                videoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter.getAdapter().addDatasToLast(videoList);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    // 加载页面数据分发
    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        // A null message or object, or a non-zero arg1, counts as failure: the spinner goes, the
        // reload button appears and the no-more-records banner shows. On arg1 0, the batch size
        // becomes notifNum, so a batch of 12 shows the banner with 12 updates.
        switch (what) {
            case VideoHandler.VIDEO_LIST:
                if (msg == null || msg.getObj() == null) {
                    videosLoading.setVisibility(View.GONE);
                    videosReload.setVisibility(View.VISIBLE);
                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                } else if (msg.getArg1() == 0) {
                    VideoResp resp = (VideoResp) msg.getObj();
                    videoList = resp.data;
                    notifNum = videoList.size();
                    xlistView.setVisibility(View.VISIBLE);
                    setVideoListAdapter();
                    videosLoading.setVisibility(View.GONE);
                    initNotify(null);
                } else {
                    videosLoading.setVisibility(View.GONE);
                    videosReload.setVisibility(View.VISIBLE);
                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                }
                break;

            case VideoHandler.VIDEO_LOOK:
                if (msg != null && msg.getObj() != null) {
                    msg.getArg1();
                }
                break;

            default:
                break;
        }
    }
    // 删除正在播放的视频播放内容
    public void removeVideoView() {
        // Returns the current row to its cover view and stops the player. Does nothing until a
        // first PlayHandler message has set mPlayerView; that same step sets rlytYoukuPlayerView.
        if (mPlayerView!=null) {
            mPlayerView.setVisibility(View.GONE);
            rlytYoukuPlayerView.setVisibility(View.VISIBLE);
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
                mActivity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Receives PLAYVIDEO messages from the adapter, each carrying a PlayVideoBean for the tapped
     * row.
     */
    Handler PlayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAYVIDEO) {
                playVideoBean = (PlayVideoBean) msg.obj;
                // Must run before the view fields are replaced, so the previous row, not the new
                // one, gets its cover back and its player stopped.
                removeVideoView();
                vid = playVideoBean.getVid();
                videoUrl = playVideoBean.getVideoUrl();
                PLAYER_POSITION = playVideoBean.getPosition();
                rlytYoukuPlayerView = playVideoBean.getView();


                mPlayerView = playVideoBean.getTxPlayerView();
                mPlayerView.setVisibility(View.VISIBLE);
                rlytYoukuPlayerView.setVisibility(View.GONE);
                mLoadingView = playVideoBean.getLoadingView();
                tvName = playVideoBean.getCompanyView();
                // The loading animation stays up until onPlayEvent reports that playback began or
                // made progress.
                startLoadingAnimation();

                // A new video starts unpaused, so onResume will resume it.
                mVideoPause = false;
                startPlayRtmp();
                // Controls are bound after startPlayRtmp, from the views just taken from
                // playVideoBean.
                randTxVoide();

                // Locks portrait orientation whenever a video starts.
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // 解决listview和播放器冲突的问题，当视频播放时，滚动listview视图，将播放器销毁。
                xlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // The visible range is shifted down by one before comparing. With list
                        // positions 4 to 9 visible, the range becomes 3 to 8, so a player at
                        // position 2 is stopped while one at 5 keeps playing.
                        if ((PLAYER_POSITION < xlistView
                                .getFirstVisiblePosition() - 1 || PLAYER_POSITION > xlistView
                                .getLastVisiblePosition() - 1)
                                && PLAYER_POSITION != -1) {
                            if (mPlayerView != null) {
                                // Reset first, so later scroll events skip this branch until
                                // another video starts.
                                PLAYER_POSITION = -1;

                                removeVideoView();

                                // Rebinds the rows after the player has been removed.
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        }
    };
    /**
     * A broadcast with the stopVideo action ends playback. The receiver is registered on the
     * activity, so onDestroyView must remove it.
     */
    public void registerBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BROADCAST_STOP_VIDEO.equals(action)) {
                    removeVideoView();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_STOP_VIDEO);
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Set false once a disconnection has been handled and back to true when the network returns,
     * so onNetStatus acts once per outage.
     */
    private boolean netWrokDis = true;

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the fragment is not in the foreground; onResume decides whether to
        // resume.
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }

        // Clearing these lists on pause means each recorded like, dislike, collect or uncollect is
        // applied in onResume only once.
        LSharePreference.getInstance(getActivity()).clearStringList("like_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("nolike_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("shoucang_zanshi");
        LSharePreference.getInstance(getActivity()).clearStringList("quxiaoshoucang_zanshi");


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if the user had not paused with the pause button.
        if (mLivePlayer != null && !mVideoPause) {
            mLivePlayer.resume();
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }

        // Applies the pending actions stored in shared preferences to the loaded items by video
        // id. Because the checks are chained, an id found in the like list only gets its like
        // count raised, even if it also appears in another list.
        if (videoList!=null) {

            List<String>  likes=   LSharePreference.getInstance(getActivity()).getStringList("like_zanshi");
            for (VideoBean listBean: videoList ) {
                if (likes.contains(listBean.getVideoId())) {
                    listBean.setPraiseCnt(listBean.getPraiseCnt()+1);
                }else   if(  LSharePreference.getInstance(getActivity()).getStringList("nolike_zanshi").contains(listBean.getVideoId())){
                    listBean.setTrampleCnt(listBean.getTrampleCnt()+1) ;

                }else   if(  LSharePreference.getInstance(getActivity()).getStringList("shoucang_zanshi").contains(listBean.getVideoId())){
                    listBean.setIsCollection(1) ;

                }else   if(  LSharePreference.getInstance(getActivity()).getStringList("quxiaoshoucang_zanshi").contains(listBean.getVideoId())){
                    listBean.setIsCollection(0) ;

                }

            }
            // Rebinds the rows so the updated counts and collection state appear.
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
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
       mLivePlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }

    }

    /**
     * 懒加载请求数据
     */
    @Override
    protected void lazyLoad() {
        // Returns unless onActivityCreated has set isPrepared and the fragment is visible. The
        // first list request does not depend on this, since onCreateView already sends it.
        if (!isPrepared || !isVisible) {
            return;
        }
        getCache();
    }

    public void getCache() {

    }

    public void getVideoData() {

        doHttp(VideoHandler.VIDEO_LIST);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    // 刷新
    @Override
    public void onRefresh() {
        // up is set before the request because setVideoListAdapter reads it only when the reply
        // arrives. The refresh header closes right away, not when the reply comes.
        up = true;
        removeVideoView();// 刷新数据时清除播放器
        doHttp(VideoHandler.VIDEO_LIST);
        xlistView.stopRefresh();
    }

    // 加载
    @Override
    public void onLoadMore() {
        // Same as onRefresh but with up false, so the next batch is added after the current rows.
        up = false;
        removeVideoView();
        doHttp(VideoHandler.VIDEO_LIST);
        xlistView.stopLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the first reply after the view is rebuilt create a new
        // adapter for the new list view, instead of adding to the old one.
        videoAdapter = null;
        try {
            // Any exception is ignored, so a receiver that was never registered or is already
            // removed does not stop the teardown.
            mActivity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void reloadData() {
        // Shows the refresh header, then runs the same path as a pull-down refresh.
        xlistView.showHeader();
        onRefresh();
    }

    @Override
    protected void listviewNotifyDataSetChanged(boolean isNight) {
        // Rebinds the rows; does nothing before the first batch has built the adapter.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here rather than in onCreateView, and isPrepared is set before
        // lazyLoad so that call passes its first check.
        super.onActivityCreated(savedInstanceState);
        addPullLoad2XListView(xlistView);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible shows the update banner again if the last batch had items; becoming
        // hidden ends playback.
        if (isVisibleToUser) {
            if (notifNum == 0) {
                return;
            }
            initNotify(null);
        } else {
            // 结束播放
            removeVideoView();
        }

    }

    /**
     * Shows the banner 500 ms later and hides it 2000 ms after that. A non-empty msg is shown as
     * it is; otherwise the text comes from notifNum, so notifNum 7 shows an update count of 7 and
     * 0 shows the no-more-records text. Each call posts its own pair of runnables, so overlapping
     * calls each hide the banner on their own schedule.
     */
    private void initNotify(final String msg) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新",
                                notifNum));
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_videos_reload:
                // Requests the list again; the reload button stays hidden while the reply is
                // pending and comes back if the request fails.
                doHttp(VideoHandler.VIDEO_LIST);
                videosReload.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    private void startLoadingAnimation() {
        // The image's drawable must be an AnimationDrawable for the cast below, and tvName is set
        // whenever mLoadingView is, because PlayHandler takes both from the same bean.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * Runs on play begin, on every progress event and from stopPlayRtmp, so it is called many
     * times while a video plays.
     */
    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    private void restartLoadingAnimation() {

        reStart.setVisibility(View.VISIBLE);
    }
    /**
     * Clears the listener before stopping, so no more events for the stopped stream reach
     * onPlayEvent; startPlayRtmp sets it again.
     */
    private void stopPlayRtmp() {

        mActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        stopLoadingAnimation();

        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);

        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Begin and progress events hide the loading animation, loading events show it, and end or
        // network disconnect stop playback and restore the row's cover. Every event except
        // progress then falls through to the negative-code toast.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

            stopLoadingAnimation();

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {


            stopLoadingAnimation();
            // While the user drags, the thumb is left under their control.
            if (mStartSeek) {
                return;
            }
            // Both values are treated as seconds: progress 75 with duration 200 reads "01:15" and
            // "03:20".
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");


            long currentTimeMillis = System.currentTimeMillis();
            // Hides a controller shown 3000 ms or more ago; a tap at 10.0 s hides it on the first
            // progress event at or after 13.0 s.
            if (!controllerflg) {
                long last = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis - mChangView) >= 3000) {
                    playController.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
            }
            // Limits the UI to one update per 500 ms; the same check holds the thumb still just
            // after a seek release.
            if (Math.abs(currentTimeMillis - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = currentTimeMillis;
            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (startTime != null) {
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (endTime != null) {
                endTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (mSeekBar != null) {
                // The maximum follows the duration from each event, so seek-bar progress and seek
                // positions use the same units.
                mSeekBar.setMax(duration);
            }
            return;

        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT
                || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlayRtmp();
            // Restores the row's cover view, which PlayHandler set before playback could produce
            // this event.
            rlytYoukuPlayerView.setVisibility(View.VISIBLE);
            mVideoPlay = false;
            mVideoPause = false;
            if (startTime != null) {
                startTime.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();

        }

        String msg = param.getString("EVT_MSG");

        // Negative event codes are shown to the user as a toast with the player's message.
        if (event < 0) {
            Toast.makeText(getActivity().getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {

        // Only connectivity is checked here; netWrokDis makes the call below run once when the
        // connection drops and allows it again once the network returns.
        if (!NetWorkUtil.isNetworkConnected(getActivity()) && netWrokDis){
            T.ss("网络异常");
            netWrokDis = false;
        }

        if (NetWorkUtil.isNetworkConnected(getActivity()))
            netWrokDis = true;
    }

}
