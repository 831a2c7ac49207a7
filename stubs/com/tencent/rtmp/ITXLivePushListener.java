// Stand-in for Tencent LiteAV's ITXLivePushListener (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives a pusher's events and network status reports. */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
