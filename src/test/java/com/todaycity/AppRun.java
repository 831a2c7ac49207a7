package com.todaycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.common.MNetwork;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import com.todaycity.server.Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /**
     * Lets requests finish and the main looper run what they posted, frame by frame (16 ms of the
     * looper's clock at a time), for at least the given seconds of real time. Frame steps keep views that
     * re-post themselves until a scroller ends (pull-to-refresh) from running forever at one instant.
     */
    public static void settle(double seconds) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.runOneTask();
            Thread.sleep(2);
        } while (System.currentTimeMillis() < end || MNetwork.getRunningCount() > 0);
    }

    /**
     * Signs in as a person does on the login screen: phone number, "get code", the code the server
     * sent (its SMS log), "log in". A new number makes a new user.
     */
    public static void signIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        Server.store().smsCodes.remove(phone);
        login.findViewById(R.id.bt_yzm).performClick();
        settle(0.1); // ButterKnife takes the next click only after the looper ran, even when the code is already in
        until(() -> Server.store().smsCode(phone) != null, 10);
        ((EditText) login.findViewById(R.id.et_password)).setText(Server.store().smsCode(phone));
        login.findViewById(R.id.bt_submit).performClick();
        until(() -> phone.equals(MApplication.getUserInfo().getMobile()), 10);
    }

    /** Waits for a list's pull-to-refresh header to close (load-more waits for it), scrolls to the end and lets the next page arrive. */
    public static void scrollToEnd(RecyclerView list) throws InterruptedException {
        settle(1);
        list.scrollBy(0, 100000);
        settle(1);
    }

    /** Settles in short steps until the condition holds, for at most the given seconds of real time. */
    public static void until(BooleanSupplier condition, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(0.1);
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
