package com.eltetor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Asks the AMap location service for the device's position and hands each result to the owner,
 * which must implement AMapLocationListener. A failure comes the same way the service reports
 * one: an AMapLocation with an error code and no city; so does a start that brings no result
 * within {@link #FIX_TIMEOUT_MS}. The owner calls stop() once it has what it needs.
 */
public class LocationUtil {
    /** How long a start may go without any result before the owner is told it failed. */
    public static final long FIX_TIMEOUT_MS = 5000;

    private final AMapLocationListener owner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClient client;
    private boolean started;
    private boolean answered;

    /** Passes the service's results on to the owner, noting that one came. */
    private final AMapLocationListener relay = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            answered = true;
            if (started && owner != null) {
                owner.onLocationChanged(location);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started && !answered) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix");
            }
        }
    };

    public LocationUtil(Context context) {
        owner = context instanceof AMapLocationListener ? (AMapLocationListener) context : null;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(2000);
            client.setLocationOption(option);
            client.setLocationListener(relay);
        } catch (Throwable e) {
            LogUtils.e("LocationUtil", "location service unavailable: " + e);
            client = null;
        }
    }

    /** Starts locating; if the service cannot start, the owner gets a failed result at once. */
    public void start() {
        started = true;
        answered = false;
        try {
            if (client == null) {
                throw new IllegalStateException("no location client");
            }
            client.startLocation();
            mainHandler.removeCallbacks(timeout);
            mainHandler.postDelayed(timeout, FIX_TIMEOUT_MS);
        } catch (Throwable e) {
            LogUtils.e("LocationUtil", "cannot start locating: " + e);
            fail(AMapLocation.ERROR_CODE_FAILURE_INIT, String.valueOf(e.getMessage()));
        }
    }

    private void fail(int code, String info) {
        answered = true;
        if (owner != null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(code);
            failed.setErrorInfo(info);
            owner.onLocationChanged(failed);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(timeout);
        if (client != null) {
            client.stopLocation();
        }
    }

    /** Detaches the owner and releases the location service; the object is not used again. */
    public void removeListener() {
        stop();
        if (client != null) {
            client.unRegisterLocationListener(relay);
            client.onDestroy();
            client = null;
        }
    }
}
