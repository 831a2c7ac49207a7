package com.eltetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltetor.ui.MApplication;

/**
 * The device's network connection as the app reports and uses it.
 */
public class NetWorkUtil {
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_NONE = 4;

    /** The active connection, or null when there is none. */
    static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkConnected(Context context) {
        return getActiveInfo(context) != null;
    }

    /** {@link #TYPE_WIFI}, {@link #TYPE_MOBILE}, {@link #TYPE_OTHER} or {@link #TYPE_NONE}. */
    public static int checkNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_OTHER;
    }

    /**
     * The connection's name for request headers: "wifi", the mobile access point name (or
     * "mobile"), another type's name in lower case, or "" when offline.
     */
    public static String getAPN() {
        NetworkInfo info = getActiveInfo(MApplication.mContext);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = info.getExtraInfo();
            return apn == null || apn.length() == 0 ? "mobile" : apn.toLowerCase();
        }
        return String.valueOf(info.getTypeName()).toLowerCase();
    }
}
