package com.ZalvoLix.application;

import android.app.Application;

/**
 * Base application of the framework: keeps the running instance so that framework classes
 * (toasts, device info, preferences) can reach an application context.
 */
public class LApplication extends Application {

    private static LApplication instance;

    public static LApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Name of the app, also used as the name of its preference file. */
    public String getAppName() {
        return getPackageName();
    }
}
