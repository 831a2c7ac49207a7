// Stand-in for Tencent LiteAV's ITXLivePlayListener (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives a live/VOD player's events and network status reports. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
