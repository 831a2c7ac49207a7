/*
 * Plays the video whose URL arrives in the "path" intent extra with TXLivePlayer, and gives it a
 * seek bar, elapsed and total time labels, a pause button and a back button. onLCreate looks up
 * the views, then builds the player and its config, and then checks the URL and starts playback.
 * The player reports back through onPlayEvent. onPlayEvent shows the loading view, updates
 * progress, hides the controls after a delay and closes the screen when playback ends. Taps on the
 * video area show or hide the controls, and the pause button switches between pause and resume.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.utils.NetWorkUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

public class VideoPlayerActivity extends LActivity implements ITXLivePlayListener, View.OnClickListener {
    private TXLivePlayer mLivePlayer = null;
    /**
     * mPlayType is never reassigned in this class, so playback always uses the MP4 on-demand type.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
    private TXLivePlayConfig mPlayConfig;
    private boolean mHWDecode = true;
    /**
     * Tracks the user's pause toggle. onResume only resumes the player when it is false, so a
     * video the user paused stays paused after returning.
     */
    private boolean mVideoPause = false;
    private boolean mVideoPlay = false;
    private LSharePreference sp;
    private boolean netWrokDis = true;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private View mLoadingView;
    private TXCloudVideoView mPlayerView;
    private String mPath;
    /**
     * True while the user drags the seek bar. Progress events are ignored meanwhile so they don't
     * move the thumb under the finger.
     */
    private boolean mStartSeek = false;
    /**
     * Time of the last seek release or accepted progress update. It spaces out progress updates
     * while the controls are shown.
     */
    private long mTrackingTouchTS = 0;
    private SeekBar mSeekBar;
    private TextView startTime;
    private TextView endTime;
    private ImageView imgPasue;
    /**
     * True means the controls are treated as hidden: onClick shows them when it is true and hides
     * them when false, and mChangView records when they were shown.
     */
    private boolean controllerflg = true;
    private ImageView ivBack;
    private long mChangView = 0;
    private RelativeLayout rlController;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
        initView();
        initTx();
        startPlayRtmp();
    }

    @Override
    public void setStateBar() {

    }

    private void initView() {
        sp = LSharePreference.getInstance(this);
        mPath = getIntent().getStringExtra("path");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLoadingView = findViewById(R.id.video_loading);
        mSeekBar = (SeekBar) findViewById(R.id.sb_detail_play_progress);
        imgPasue = (ImageView) findViewById(R.id.ib_detail_play_control);
        imgPasue.setOnClickListener(this);
        rlController = (RelativeLayout) findViewById(R.id.rl_controller);
        rlController.setOnClickListener(this);
        endTime = (TextView) findViewById(R.id.total_time);
        startTime = (TextView) findViewById(R.id.current_time);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The value is treated as seconds, so 125 shows as 02:05; this also runs while the
                // user drags.
                startTime.setText(String.format("%02d:%02d", i / 60, i % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mLivePlayer != null) {
                    // The player seeks only when the drag is released, to the bar's final
                    // position.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
    }

    public void initTx() {
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
        mPlayConfig = new TXLivePlayConfig();
        // The player is created only once, so calling initTx again keeps the existing one.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen is left; onResume resumes it unless the user had paused.
        mLivePlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mLivePlayer != null && !mVideoPause) {
            mLivePlayer.resume();
        }

        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        mPlayerView.onDestroy();
    }

    private boolean startPlayRtmp() {
        // An unacceptable URL shows a toast and the player is never started.
        if (!checkPlayUrl(mPath)) {
            return false;
        }

        // Keeps the screen on from the start of playback until a user pause or stopPlayRtmp clears
        // the flag.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(mHWDecode);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);

        // Cache time is adjusted automatically between the limits 1 and 5.
        mPlayConfig.setAutoAdjustCacheTime(true);
        mPlayConfig.setMinAutoAdjustCacheTime(1);
        mPlayConfig.setMaxAutoAdjustCacheTime(5);
        mLivePlayer.setConfig(mPlayConfig);

        // startPlay's result is only checked for -2, which shows a fixed toast; any other result
        // still makes this return true.
        int result = mLivePlayer.startPlay(mPath, mPlayType);
        if (result == -2) {
            Toast.makeText(getApplicationContext(), "非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mLoadingView.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // playback progress
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();
            // While the controls are shown, they are hidden once three seconds have passed since
            // they appeared. Updates are also limited to one per 500 ms: an event at 10 200 ms
            // that follows one accepted at 10 000 ms is dropped.
            if (!controllerflg) {
                // hide the controls three seconds after they were shown
                if (Math.abs(curTS - mChangView) >= 3000) {
                    mSeekBar.setVisibility(View.INVISIBLE);
                    imgPasue.setVisibility(View.INVISIBLE);
                    startTime.setVisibility(View.INVISIBLE);
                    endTime.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
                if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = curTS;
            }
            if (mSeekBar != null) {
                // Progress and duration are treated as seconds and shown as mm:ss, and the bar's
                // max is reset on every event.
                mSeekBar.setProgress(progress);
            }
            if (startTime != null) {
                startTime.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (endTime != null) {
                endTime.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // playback finished
            mVideoPlay = false;
            mVideoPause = false;
            mLoadingView.setVisibility(View.GONE);
            if (startTime != null) {
                startTime.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            stopPlayRtmp();
            finish();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // On a network disconnect the player is paused and the loading view is shown. Playback
            // resumes only through onResume or the pause button.
            mLoadingView.setVisibility(View.VISIBLE);
            mLivePlayer.pause();
        }

        param.getString("EVT_MSG");
        // Any negative event code shows its EVT_MSG text as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the status bundle into a fixed-width text table of four rows.
     */
    protected String getNetStatusString(Bundle status) {
        return String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP")
                );
    }

    @Override
    public void onNetStatus(Bundle status) {
        getNetStatusString(status);
        // netWrokDis makes the toast appear once per disconnection: it is cleared after the toast
        // and set again when a status callback finds the network connected.
        if (
                (!NetWorkUtil.isNetworkConnected(this))
                        && netWrokDis) {
            T.ss("网络异常");
            netWrokDis = false;
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            netWrokDis = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_detail_play_control:
                // Only the on-demand play types toggle pause; with the fixed MP4 type the else
                // branch is not reached.
                if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                    if (!mVideoPause) {
                        mLivePlayer.pause();
                        imgPasue.setBackgroundResource(R.drawable.ic_baofang);
                        // The keep-screen-on flag is cleared while paused and added back on
                        // resume.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        mLivePlayer.resume();
                        imgPasue.setBackgroundResource(R.drawable.ic_zanting);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    mVideoPlay = !mVideoPlay;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_controller:
                // Tapping the video area shows or hides the controls. Showing them records the
                // time that onPlayEvent uses for its three-second auto-hide.
                if (controllerflg) {
                    imgPasue.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    startTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    controllerflg = false;
                    mChangView = System.currentTimeMillis();
                } else {
                    imgPasue.setVisibility(View.INVISIBLE);
                    mSeekBar.setVisibility(View.INVISIBLE);
                    startTime.setVisibility(View.INVISIBLE);
                    endTime.setVisibility(View.INVISIBLE);
                    controllerflg = true;
                }
                break;
        }
    }

    private void stopPlayRtmp() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLivePlayer != null) {
            // Clearing the listener first detaches onPlayEvent from this player before it is
            // stopped.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }
}
