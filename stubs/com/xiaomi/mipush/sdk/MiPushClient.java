// Stand-in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk): the SDK isn't served and there
// is no push service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Xiaomi push client; the device never registers, so it has no registration id. */
public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
