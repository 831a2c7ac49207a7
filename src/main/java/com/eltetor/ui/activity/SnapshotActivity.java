/*
 * Plays a vertically paged list of short videos, one item per page, using a single shared Tencent
 * VOD player that is moved to whichever item is on screen. The data arrives through EventBus: the
 * first SnapshotDataEvent builds the list at the position from the intent, SnapshotAddDataEvent
 * appends items after a load-more request, and ShwoHeartEvent plays a heart animation. playerLive
 * moves the player's views and URL to a new page, and onPlayEvent updates the progress bar, hides
 * the cover image and replays the video when it ends.
 */
package com.eltetor.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ShortVideoBean;
import com.eltetor.ui.adapter.SnapshotAdapter;
import com.eltetor.ui.event.ShwoHeartEvent;
import com.eltetor.ui.event.SnapshotAddDataEvent;
import com.eltetor.ui.event.SnapshotDataEvent;
import com.eltetor.ui.event.SnapshotLoadEvent;
import com.eltetor.ui.view.SnapshotRecyclerView;
import com.eltetor.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SnapshotActivity extends BaseActivity implements ITXVodPlayListener {
    @Bind(R.id.recyclerView)
    SnapshotRecyclerView recyclerView;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.anmi_heart)
    ImageView anmiHeart;
    private List<ShortVideoBean.DataBean> datas;
    /**
     * Start position from the intent; -1 means the extra was missing.
     */
    private int pos = -1;
    private TXVodPlayConfig mConfig;            //点播配置
    private LinearLayoutManager manager;
    /**
     * True while a load-more request is pending, so further end-of-list callbacks post no extra
     * SnapshotLoadEvent; addData clears it.
     */
    private boolean isLoad;
    private SnapshotAdapter mAdapter;
    private TXVodPlayer mVodPlayer;
    private String playUrl = "";
    /**
     * The video view, progress bar and cover image belong to the item that is playing now, and
     * playerLive replaces them.
     */
    private TXCloudVideoView videoView;
    private ProgressBar progressBar;
    private SimpleDraweeView sdv;
    /**
     * Adapter position bound to the player; it stays -1 until the first video starts, which the
     * delayed handler message checks.
     */
    private int nowPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_snapshot);
        ButterKnife.bind(this);
        setStateBar();
        pos = getIntent().getIntExtra("pos", -1);
        // A missing position closes the activity; the list is not built here but later in
        // snapshotData, once data arrives.
        if (pos == -1) {
            Toast.makeText(this, "数据错误！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initView() {
        mAdapter = new SnapshotAdapter(this, new SnapshotAdapter.OnClick() {

            @Override
            public void OnItemClick(int position, TXCloudVideoView videoView, ProgressBar progressBar, SimpleDraweeView sim) {

            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        // PagerSnapHelper makes each fling settle on exactly one item, so scrolling behaves like
        // paging.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addData(datas);
        // Jumps straight to the item chosen before the activity opened, with no animation.
        recyclerView.scrollToPosition(pos);
        recyclerView.setOnLoadMoreListener(new SnapshotRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoad) {
                    isLoad = true;
                    EventBus.getDefault().post(new SnapshotLoadEvent());
                }
            }

            @Override
            public void onPageChange(int position) {
                playerLive(position);
            }
        });
        // Playback is not started at once: until the item at pos is laid out,
        // findViewHolderForAdapterPosition returns null and playerLive does nothing, so the start
        // waits 500 ms.
        handler.sendEmptyMessageDelayed(1, 500);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message has no payload; it starts the initial position only if no page change
            // has already started a video (nowPos still -1).
            if (null != recyclerView) {
                if (nowPos == -1) {
                    playerLive(pos);
                }
            }
        }
    };

    @Subscribe
    public void snapshotData(SnapshotDataEvent event) {
        if (isFinishing()) {
            return;
        }
        if (null != recyclerView) {
            // Only the first data event builds the list; later SnapshotDataEvents are ignored once
            // datas is set.
            if (null == datas) {
                this.datas = event.getData();
                initView();
            }
        }
    }

    @Subscribe
    public void shwoHeartEvent(ShwoHeartEvent event) {
        if (isFinishing()) {
            return;
        }
        if (null != anmiHeart) {
            startAnim();
        }
    }
    private void startAnim() {
        // All three animators run for 800 ms together with evenly spaced keyframes: the heart
        // grows from 0.2 to full size in about 267 ms, holds, then shrinks to 0.8, and it stays
        // opaque for about 533 ms before fading out in the last third.
        ObjectAnimator alpa1 = ObjectAnimator.ofFloat(anmiHeart, "alpha", 1, 1, 1, 0);
        alpa1.setDuration(800);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(anmiHeart, "scaleX", 0.2f, 1, 1, 0.8f);
        animator1.setDuration(800);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(anmiHeart, "scaleY", 0.2f, 1, 1, 0.8f);
        animator3.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator3).with(alpa1);
        animatorSet.start();
    }


    private void playerLive(final int pos) {
        // A repeat callback for the position already playing returns here, so the current video is
        // not restarted.
        if (nowPos != pos) {
            final SnapshotAdapter.MyHolder myHolder = ((SnapshotAdapter.MyHolder) recyclerView.findViewHolderForAdapterPosition(pos));
            // If the holder is not laid out yet, nothing changes and nowPos keeps its value, so a
            // later call can try again.
            if (null != myHolder) {
                nowPos = pos;
                // Resets the outgoing item: its progress goes to zero, its cover is shown again,
                // its video view is released and playback stops, before the incoming holder's
                // views are taken over.
                if (null != progressBar) {
                    progressBar.setProgress(0);
                }
                if (null != sdv) {
                    sdv.setVisibility(View.VISIBLE);
                }
                if (null != videoView) {
                    videoView.onDestroy();
                }
                if (null != mVodPlayer) {
                    mVodPlayer.stopPlay(true);
                }
                videoView = myHolder.videoView;
                progressBar = myHolder.progressBar;
                sdv = myHolder.sim;
                playUrl = mAdapter.getDatas().get(pos).getVideoUrl();
                initPlayerLive();
            }
        }
    }

    private void initPlayerLive() {
        // The config and the player are created once and reused on every page; only the target
        // view and the URL change per call. Up to 10 items are cached in txcache under external
        // storage.
        if (mConfig == null) {
            mConfig = new TXVodPlayConfig();
            mConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
            mConfig.setMaxCacheItems(10);
        }
        if (mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(this);
            mVodPlayer.setConfig(mConfig);
            mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            mVodPlayer.setVodListener(this);
        }
        mVodPlayer.setPlayerView(videoView);
        mVodPlayer.startPlay(playUrl);
    }

    @Subscribe
    public void addData(SnapshotAddDataEvent event) {
        if (null != recyclerView) {
            // The load flag is cleared even when the event has no data, so the next scroll to the
            // end can request more.
            isLoad = false;
            if (null != event.getData() && event.getData().size() > 0) {
                mAdapter.addData(event.getData());
            }
            // A non-empty text from getS is shown as a toast, whether or not data came with it.
            if (!TextUtils.isEmpty(event.getS())) {
                Toast.makeText(this, event.getS(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null until the first video starts, so resume and pause do nothing before
        // then.
        if (null != mVodPlayer) {
            mVodPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVodPlayer) {
            mVodPlayer.pause();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVodPlayer) {
            mVodPlayer.stopPlay(true);
        }
        if (null != videoView) {
            videoView.onDestroy();
        }
        // Removing pending messages stops the delayed first-play message from running after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        LogUtils.d("Player", "receive event: " + event + ", " + param.getString("EVT_MSG"));
        switch (event) {
            case TXLiveConstants.PLAY_EVT_CHANGE_ROTATION:
                // Returns early, so rotation events also skip the negative-code toast at the end.
                return;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                T.ss("播放失败,请重新观看");
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // The bar shows progress as a percentage of duration, e.g. 3000 ms of 12000 ms
                // gives 25; the cover is hidden once progress passes 2.
                int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                if (null != sdv && sdv.getVisibility() == View.VISIBLE) {
                    if (progress > 2) {
                        sdv.setVisibility(View.GONE);
                    }
                }
                int duration = param.getInt("EVT_PLAY_DURATION_MS"); // 总长度
                LogUtils.d("PROGRESS", "now=" + progress + ",all=" + duration);
                if (null != progressBar) {
                    progressBar.setProgress((int) ((progress * 1.0 / duration) * 100));
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // When a video ends, the bar is filled and the same URL starts again, looping the
                // video; this only happens while a progress bar is bound.
                if (null != progressBar) {
                    progressBar.setProgress(100);
                    mVodPlayer.startPlay(playUrl);
                    videoView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Any negative event code also shows the SDK's EVT_MSG text as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        // Only logs playback statistics; nothing here changes state.
        LogUtils.d("Player", "Current status, CPU:" + bundle.getString("CPU_USAGE") +
                ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + bundle.getInt("VIDEO_FPS") +
                ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");
    }
}
