package com.eltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.eltetor.ui.MApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen sizes, unit conversion, keyboard and window helpers used across the screens.
 */
public class CommonUtil {
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static long lastClickTime;

    private static DisplayMetrics metrics() {
        return MApplication.mContext.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /** dp to pixels, like {@link #dip2px}. */
    public static int getPx(float dp) {
        return dip2px(dp);
    }

    public static int getDisWidth() {
        return metrics().widthPixels;
    }

    public static int getDisHight() {
        return metrics().heightPixels;
    }

    /** The app's own package information. */
    public static PackageInfo getPackageInfo() {
        Context context = MApplication.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The folder the app's caches (images, downloads) are kept in. */
    public static String getFileCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** True when called again within half a second of the previous call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Whether the device is made by Xiaomi (its push service replaces JPush there). */
    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The start and end offsets of each web address in the text, in pairs; never null. */
    public static List<Integer> isTopURL(String text) {
        List<Integer> index = new ArrayList<>();
        if (text == null) {
            return index;
        }
        Matcher m = URL.matcher(text);
        while (m.find()) {
            index.add(m.start());
            index.add(m.end());
        }
        return index;
    }

    /** Day mode: the window follows the system brightness again. */
    public static void makeScreenNormal(Activity activity) {
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /** Night mode: the window is dimmed. */
    public static void makeScreenTranslucent(Activity activity) {
        setBrightness(activity, 0.3f);
    }

    private static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /** Sets the view's margins in pixels, if its layout parameters have margins. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** Hides the soft keyboard from the activity's focused view. */
    public static void closeBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Opens the soft keyboard for the activity's focused view. */
    public static void showSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
