// Stand-in for Tencent LiteAV's TXLivePusher (com.tencent.rtmp): the SDK can't run here (ARM-only
// native code; the camera and the RTMP upstream are a device). It accepts every call, keeps its
// state and reports no push events.
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Camera preview and RTMP pusher. No camera is opened and nothing is sent. */
public class TXLivePusher {
    private final Context context;
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Returns 0 when the push request is taken, -1 for an empty URL. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        return 0;
    }

    public void pausePusher() {
        paused = pushing;
    }

    public void resumePusher() {
        paused = false;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        pushUrl = null;
    }


    /** Screen capture is never started here. */
    public void stopScreenCapture() {
    }

    /** Background music is never played here. */
    public boolean pauseBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }
}
