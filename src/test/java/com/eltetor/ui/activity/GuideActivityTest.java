/*
 * launch() grants four permissions, stores a city under location_city, builds GuideActivity and
 * waits until its picture is ready. The 合肥 tests cover skipping, the countdown running out, and
 * clicking the start picture. The 北京 test gets the splash ad a1 instead and checks that the store
 * counts its show.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltetor.utils.SpUtil;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start page: its picture or the splash ad, the countdown, skipping to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Launches the start page in the given city with its permissions granted, until its picture is set up. */
    private static GuideActivity launch(String city) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The city is the one input that differs per test, so it is stored before the activity is
        // built.
        SpUtil.setString("location_city", city);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View img = guide.findViewById(R.id.guide_img);
        // Polls in 300 steps of 0.01 at most. It stops once the picture has a click or touch
        // listener, or once the activity has already started another screen.
        for (int i = 0; i < 300 && !img.hasOnClickListeners() && shadowOf(img).getOnTouchListener() == null
                && shadowOf(guide).peekNextStartedActivity() == null; i++) AppRun.settle(0.01);
        return guide;
    }

    @Test
    public void skipOpensMainScreen() throws Exception {
        GuideActivity guide = launch("合肥");
        // Skip must start MainActivity and finish the start page.
        guide.findViewById(R.id.tv_skip_guide_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void startPageCountsDownToMainScreen() throws Exception {
        GuideActivity guide = launch("合肥");
        // Waiting 1.5 lets the countdown run out; "0" is the last value it shows.
        AppRun.settle(1.5);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppRun.texts(guide).contains("0"));
    }

    @Test
    public void startPageClickOpensItsPageAndStopsTheCountdown() throws Exception {
        GuideActivity guide = launch("合肥");
        // A click on the start picture opens the start page's web address.
        guide.findViewById(R.id.guide_img).performClick();
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("web/start.html"));
        // getNextStartedActivity already consumed the web intent. Letting the countdown time pass
        // must start nothing further, so the click stopped the countdown.
        AppRun.settle(1.5);
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void cityWithoutStartPageShowsSplashAd() throws Exception {
        // The ad's shows count is read before launch, so the check below is relative.
        long shows = Server.store().find("ads", "adid", "a1").get("shows").getAsLong();
        GuideActivity guide = launch("北京");
        View img = guide.findViewById(R.id.guide_img);
        // The ad is tapped with a hand-built down and up at (10,10), 50 ms apart, rather than with
        // performClick.
        long t = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent web = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("web/ad1.html"));
        AppRun.settle(0.5);
        // The stored shows count must rise by exactly one after the ad is displayed.
        assertEquals(shows + 1, Server.store().find("ads", "adid", "a1").get("shows").getAsLong());
    }
}
