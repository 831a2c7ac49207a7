// Stand-in for Tencent LiteAV's short-video editor TXVideoEditer (com.tencent.ugc): the SDK can't
// run here (ARM-only native code; audio and video processing is renderer work).
package com.tencent.ugc;

import android.content.Context;
import android.text.TextUtils;

/** Background-music settings of a clip being edited; the stand-in only keeps them. */
public class TXVideoEditer {
    private final Context context;
    private String bgmPath;
    private boolean bgmLoop;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;

    public TXVideoEditer(Context context) {
        this.context = context;
    }

    /** Sets (or with null/empty clears) the background music; returns 0 when taken. */
    public int setBGM(String path) {
        bgmPath = TextUtils.isEmpty(path) ? null : path;
        return 0;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }
}
