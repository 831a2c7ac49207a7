// Stand-in for Tencent LiteAV's ITXVodPlayListener (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives a VOD player's events and network status reports. */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
