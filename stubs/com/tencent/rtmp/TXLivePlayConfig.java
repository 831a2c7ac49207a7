// Stand-in for Tencent LiteAV's TXLivePlayConfig (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

/** Cache settings of a TXLivePlayer; the stand-in player only keeps them. */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float minAutoAdjustCacheTime;
    float maxAutoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean enable) {
        autoAdjustCacheTime = enable;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }
}
