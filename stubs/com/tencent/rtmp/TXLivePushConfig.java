// Stand-in for Tencent LiteAV's TXLivePushConfig (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Encoder and pause-image settings of a TXLivePusher; the stand-in pusher only keeps them. */
public class TXLivePushConfig {
    Bitmap pauseImg;
    int pauseTime;
    int pauseFps;
    int videoEncodeGop;
    int beautyLevel;
    int whiteningLevel;
    int ruddyLevel;
    boolean nearestIP;
    int hardwareAcceleration;

    /** Seconds the pause image is pushed and its frame rate. */
    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setVideoEncodeGop(int gop) {
        videoEncodeGop = gop;
    }

    public void setBeautyFilter(int beauty, int whitening, int ruddy) {
        beautyLevel = beauty;
        whiteningLevel = whitening;
        ruddyLevel = ruddy;
    }

    public void enableNearestIP(boolean enable) {
        nearestIP = enable;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }
}
