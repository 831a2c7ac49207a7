package com.ZalvoLix.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ZalvoLix.application.LApplication;

/**
 * Short toasts from anywhere, shown with the application context on the main thread.
 */
public class T {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows a short toast; empty texts are not shown. */
    public static void ss(final String msg) {
        final LApplication app = LApplication.getInstance();
        if (app == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
