/*
 * Exercises the local tab for the town 青阳 with code 0566. openTab stores both values through
 * SpUtil, builds MainActivity, taps the local tab and polls until a merchant's name shows. It then
 * drains the intents started so far, so each test's getNextStartedActivity returns only what its
 * own tap started. leaveTown removes both keys after each test. find looks only at visible views,
 * and tapRow climbs from the found text to its RecyclerView item before clicking.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.ui.activity.ClassificationActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.WebActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.utils.SpUtil;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The local tab in the town 青阳 (0566): town services with category grid and merchants. */
@RunWith(RobolectricTestRunner.class)
public class QingYangFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @After
    public void leaveTown() {
        SpUtil.remoreString("location_city");
        SpUtil.remoreString("select_city_code");
    }

    private MainActivity openTab() throws Exception {
        // Both values are stored before the activity is built, so they are in place from the
        // moment it starts.
        SpUtil.setString("location_city", "青阳");
        SpUtil.setString("select_city_code", "0566");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbLocal).performClick();
        // Retrofit replies are not counted by settle: wait until the merchants show.
        for (int i = 0; i < 30 && !AppRun.texts(main).contains("九华山素斋馆"); i++) AppRun.settle(0.5);
        AppRun.settle(0.5);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The visible view showing the text, or null. */
    private static View find(View v, String text) {
        // An invisible view ends the search for its whole subtree, so text in hidden pages is
        // never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the list row (RecyclerView item) that shows the text. */
    private static void tapRow(MainActivity main, String text) {
        View v = find(main.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertTrue("row " + text, v != null);
        v.performClick();
    }

    @Test
    public void showsTownTabsCategoriesAndMerchants() throws Exception {
        List<String> texts = AppRun.texts(openTab());
        assertTrue(texts.toString(), texts.contains("便民服务") && texts.contains("镇府权威"));
        assertTrue(texts.toString(), texts.contains("美食") && texts.contains("九华山素斋馆"));
    }

    @Test
    public void tappingCategoryOpensItsMerchants() throws Exception {
        MainActivity main = openTab();
        tapRow(main, "美食");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassificationActivity.class.getName(), next.getComponent().getClassName());
        // The category's id and title travel as intent extras; 美食 carries id 1.
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("美食", next.getStringExtra("title"));
    }

    @Test
    public void categoryWithLinkOpensItsPage() throws Exception {
        MainActivity main = openTab();
        tapRow(main, "旅游");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of the URL is checked, so the server's base address does not enter the
        // test.
        assertTrue(next.getStringExtra("url").endsWith("web/qy-travel.html"));
    }

    @Test
    public void callServicePhoneAfterConfirming() throws Exception {
        // The call permission is granted before the screen opens, so the tap reaches the confirm
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openTab();
        main.findViewById(R.id.im_service).performClick();
        AppRun.settle(0.5);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定联系 0566-5000000 客服吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // tv_queren is the dialog's confirm button; only after it is pressed is the dial intent
        // started.
        confirm.findViewById(R.id.tv_queren).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // A dial intent carries the number as a tel: URI built from the same number the prompt
        // showed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0566-5000000", dial.getDataString());
    }

    @Test
    public void weatherIconOpensTownWeather() throws Exception {
        MainActivity main = openTab();
        main.findViewById(R.id.im_weather).performClick();
        AppRun.settle(0.2); // lets ButterKnife's click debouncer re-enable clicks
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("青阳天气", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").endsWith("web/weather-0566.html"));
    }

    @Test
    public void couponsAskForSignInFirst() throws Exception {
        MainActivity main = openTab();
        main.findViewById(R.id.im_yhq).performClick();
        // Waits as after the weather tap, then expects the sign-in screen instead of the coupons
        // page.
        AppRun.settle(0.2);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
