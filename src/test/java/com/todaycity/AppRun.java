package com.todaycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.common.MNetwork;
import com.todaycity.server.Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app under Robolectric against the replacement server: start once, let work settle, read screens. */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Starts the replacement server on a free port once per sandbox and points the app at it. Call it
     * from {@code @BeforeClass}: the app reads the address when {@code Common} first loads.
     */
    public static synchronized void server() throws Exception {
        if (!started) {
            Server.start(0);
            started = true;
        }
    }

    private static boolean started;

    /** Lets requests finish and the main looper run what they posted, for up to the given seconds. */
    public static void settle(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end || MNetwork.getRunningCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
