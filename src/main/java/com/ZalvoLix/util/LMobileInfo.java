package com.ZalvoLix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ZalvoLix.application.LApplication;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Facts about the device: id, screen size, maker, model, system version, carrier, and a check
 * of mainland mobile numbers.
 */
public class LMobileInfo {

    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");
    private static String fallbackId;

    /** ANDROID_ID, or a random id kept for the life of the process when the system has none. */
    public static synchronized String getDeviceUniqueId() {
        Context context = LApplication.getInstance();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            if (fallbackId == null) {
                fallbackId = UUID.randomUUID().toString().replace("-", "");
            }
            id = fallbackId;
        }
        return id;
    }

    /** Screen size in pixels: x is the width, y the height. */
    public static Point getDeviceSize() {
        Context context = LApplication.getInstance();
        DisplayMetrics dm = context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** Whether the text is an 11-digit mainland mobile number (1, then 3 to 9, then 9 digits). */
    public static boolean isMobileNO(String mobileNo) {
        return mobileNo != null && MOBILE_NO.matcher(mobileNo).matches();
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMobileType() {
        return Build.MODEL;
    }

    /** Name of the mobile network operator, "" when unknown. */
    public static String getProvidersName() {
        Context context = LApplication.getInstance();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
