package com.eltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation while a player screen is started: turning the device to
 * landscape or back to portrait sets the screen's orientation to match.
 */
public class ScreenSwitchUtils {

    private static ScreenSwitchUtils instance;

    private final Context context;
    private OrientationEventListener listener;
    private Activity activity;
    private boolean portrait = true;

    private ScreenSwitchUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one instance, made on first use. */
    public static synchronized ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context);
        }
        return instance;
    }

    /** Starts following the device's rotation for the activity. */
    public void start(Activity activity) {
        this.activity = activity;
        if (listener == null) {
            listener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN || ScreenSwitchUtils.this.activity == null) {
                        return;
                    }
                    boolean nowPortrait = degrees < 45 || degrees > 315 || (degrees > 135 && degrees < 225);
                    if (nowPortrait != portrait) {
                        portrait = nowPortrait;
                        ScreenSwitchUtils.this.activity.setRequestedOrientation(portrait
                                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            };
        }
        listener.enable();
    }

    public void stop() {
        if (listener != null) {
            listener.disable();
        }
        activity = null;
    }

    /** Whether the device was last held upright. */
    public boolean isPortrait() {
        return portrait;
    }
}
