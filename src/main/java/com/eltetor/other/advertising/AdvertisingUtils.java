package com.eltetor.other.advertising;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.eltetor.ui.MApplication;
import com.eltetor.utils.NetWorkUtil;

import java.util.HashMap;

/**
 * Ad requests and ad URLs: the request fields for an ad position, the connection type in the
 * ad protocol's codes, and filling the size and touch macros of click and notice URLs.
 */
public class AdvertisingUtils {
    public static final int CONN_UNKNOWN = 0;
    public static final int CONN_WIFI = 1;
    public static final int CONN_2G = 2;
    public static final int CONN_3G = 3;
    public static final int CONN_4G = 4;

    /**
     * The request fields for ads at one position (2 = news and video lists, 4 = start page):
     * the position, the screen and the device.
     */
    public static HashMap<String, Object> getRqHM(int adType) {
        DisplayMetrics dm = MApplication.mContext.getResources().getDisplayMetrics();
        HashMap<String, Object> map = new HashMap<>();
        map.put("adType", adType);
        map.put("screenWidth", dm.widthPixels);
        map.put("screenHeight", dm.heightPixels);
        map.put("connType", getCurrentNetworkType());
        map.put("os", "android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        return map;
    }

    /** The connection as 0 unknown or none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G. */
    public static int getCurrentNetworkType() {
        int type = NetWorkUtil.checkNetworkType(MApplication.mContext);
        if (type == NetWorkUtil.TYPE_WIFI) {
            return CONN_WIFI;
        }
        if (type != NetWorkUtil.TYPE_MOBILE) {
            return CONN_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) MApplication.mContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        switch (info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return CONN_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return CONN_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return CONN_UNKNOWN;
            default:
                return CONN_3G;
        }
    }

    /**
     * Fills an ad URL's macros: __REQ_WIDTH__/__REQ_HEIGHT__ with the creative's size,
     * __WIDTH__/__HEIGHT__ with the shown view's size, __DOWN_X__/__DOWN_Y__ and
     * __UP_X__/__UP_Y__ with the touch points (whole pixels).
     */
    public static String hongChangeUrl(String url, String adWidth, String adHeight, String viewWidth,
                                       String viewHeight, String downX, String downY, String upX, String upY) {
        if (url == null) {
            return null;
        }
        return url.replace("__REQ_WIDTH__", whole(adWidth))
                .replace("__REQ_HEIGHT__", whole(adHeight))
                .replace("__WIDTH__", whole(viewWidth))
                .replace("__HEIGHT__", whole(viewHeight))
                .replace("__DOWN_X__", whole(downX))
                .replace("__DOWN_Y__", whole(downY))
                .replace("__UP_X__", whole(upX))
                .replace("__UP_Y__", whole(upY));
    }

    private static String whole(String number) {
        try {
            return String.valueOf(Math.round(Float.parseFloat(number)));
        } catch (RuntimeException e) {
            return "-999";
        }
    }
}
