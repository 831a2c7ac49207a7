// Stand-in for Xiaomi market's XiaomiUpdateAgent (com.xiaomi.market.sdk): the SDK isn't served and
// there is no app market here, so an update check finds nothing.
package com.xiaomi.market.sdk;

import android.content.Context;

/** App-update checker; keeps its settings, and a check finds no update. */
public class XiaomiUpdateAgent {
    private static boolean checkUpdateOnlyWifi;
    private static boolean updateAutoPopup = true;

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
        checkUpdateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    /** Checks for an update; with no market to ask, there is none and nothing is shown. */
    public static void update(Context context) {
    }
}
