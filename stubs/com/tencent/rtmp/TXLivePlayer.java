// Stand-in for Tencent LiteAV's TXLivePlayer (com.tencent.rtmp): the SDK can't run here (ARM-only
// native code; decoding and rendering video is renderer work). It accepts every call, keeps its
// state and reports no play events.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Live and VOD player. Nothing is decoded or drawn, so the listener hears nothing. */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private final Context context;
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private boolean hardwareDecode;
    private int renderMode;
    private int renderRotation;
    private String url;
    private int playType;
    private boolean playing;
    private boolean paused;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** Returns 0 when the play request is taken, -1 for an empty URL. */
    public int startPlay(String playUrl, int type) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        url = playUrl;
        playType = type;
        playing = true;
        paused = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        paused = playing;
    }

    public void resume() {
        paused = false;
    }

    /** Seek position in seconds; there is no stream to move in. */
    public int seek(int seconds) {
        return playing ? 0 : -1;
    }

    /** Stops playing; clearLastFrame has no frame to clear here. */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        url = null;
        return 0;
    }
}
