/*
 * Exercises the account screen and the screens its rows open, against data the test server seeds
 * and tests add. The helper account signs in and builds the account screen. The helper follow
 * clicks a row, takes the intent that Robolectric recorded instead of launching it, and builds
 * that activity itself. The helper shows waits for a text and returns the result for the caller to
 * assert. Balance and withdrawal tests read the user records in Server.store before and after, so
 * they compare against seeded values instead of fixed ones.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen, recharging (billing answers unpaid here), withdrawals and reward records. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static Activity account(String phone) throws Exception {
        AppRun.signIn(phone);
        Activity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The screen fills from the server after setup, so a short settle comes before callers
        // read it.
        AppRun.settle(0.5);
        return a;
    }

    /** Waits until the screen shows a text containing the given one. */
    private static boolean shows(Activity a, String text) throws Exception {
        AppRun.until(() -> AppRun.texts(a).toString().contains(text), 10);
        // Returns the check made after the wait, so the caller's assert, with the screen texts as
        // its message, decides the outcome.
        return AppRun.texts(a).toString().contains(text);
    }

    /** Follows a row of the account screen to the screen it opens. */
    private static Activity follow(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // Robolectric records a started activity instead of running it; the recorded intent gives
        // both the target class and the extras it was sent with.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked; it holds because every row followed here starts an activity
        // class.
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void showBalance() throws Exception {
        Activity a = account("13800000002");
        // Reads the seeded balance of user acc1 from the store, so the test holds whatever amount
        // the seed gives.
        String balance = Server.store().find("users", "userId", "acc1").get("cityCone").getAsString();
        assertTrue(AppRun.texts(a).toString(), shows(a, balance));
    }

    @Test
    public void withdrawRowsOnlyForAuthors() throws Exception {
        // A user who, judged by the assertions, is not an author: both withdrawal rows must be
        // hidden.
        Activity a = account("13960000050");
        assertEquals(View.GONE, a.findViewById(R.id.rl_withdraw).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_tixian).getVisibility());
    }

    @Test
    public void rechargeIsLeftUnpaid() throws Exception {
        Activity a = follow(account("13960000051"), R.id.rl_recharge);
        a.findViewById(R.id.bt_pay).performClick();
        AppRun.settle(0.2); // ButterKnife takes the next click only after the looper ran
        // The first pay click, with no amount chosen, must be refused with a toast instead of
        // creating an order.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        RadioButton zfb = a.findViewById(R.id.rb_zfb);
        zfb.setPressed(true);
        zfb.performClick();
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // The user id is looked up by phone, so the new recharge order can be found by its userId.
        String me = Server.store().find("users", "mobile", "13960000051").get("userId").getAsString();
        a.findViewById(R.id.bt_pay).performClick();
        // Orders are written by the server in the background, so the test waits for one carrying
        // this user's id.
        AppRun.until(() -> Server.store().all("rechargeOrders").toString().contains(me), 10);
        JsonObject order = Server.store().find("rechargeOrders", "userId", me);
        // Billing answers unpaid here, so the order keeps paymentStatus 0, with price 6 from the
        // first tile.
        assertEquals(0, order.get("paymentStatus").getAsInt());
        assertEquals(6, order.get("price").getAsInt());
        assertFalse(Server.store().find("users", "userId", me).has("cityCone")); // nothing credited
    }

    @Test
    public void openRechargeAgreement() throws Exception {
        // Two hops: account to the recharge screen, then the recharge screen's agreement link to
        // the page that shows it.
        Activity page = follow(follow(account("13960000052"), R.id.rl_recharge), R.id.tv_xy);
        assertTrue(AppRun.texts(page).contains("城市币充值服务协议"));
        // The agreement is a page bundled in the app's assets, loaded into the WebView.
        assertEquals("file:///android_asset/recharge.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rechargeRecords() throws Exception {
        Activity a = follow(account("13800000002"), R.id.rl_recharge_rcode);
        assertTrue(AppRun.texts(a).toString(), shows(a, "支付成功"));
    }

    @Test
    public void withdraw() throws Exception {
        Activity a = follow(account("13800000002"), R.id.tv_tixian);
        // The balance is taken after opening the withdrawal screen and before submitting, so the
        // later check sees only this withdrawal's deduction.
        long before = Server.store().find("users", "userId", "acc1").get("cityCone").getAsLong();
        ((android.widget.TextView) a.findViewById(R.id.tv_CardNum)).setText("6222020200007654321");
        ((EditText) a.findViewById(R.id.et_bankName)).setText("城市银行");
        ((EditText) a.findViewById(R.id.et_Name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phoneNum)).setText("13960000052");
        ((EditText) a.findViewById(R.id.et_much)).setText("1000");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // Submitting opens a confirmation dialog; the settle lets it show before its OK button is
        // clicked.
        a.findViewById(R.id.bt_commit).performClick();
        AppRun.settle(0.2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draw_ok).performClick();
        AppRun.until(() -> Server.store().all("cashes").toString().contains("6222020200007654321"), 10);
        // Exactly the requested 1000 must be taken off the balance.
        assertEquals(before - 1000, Server.store().find("users", "userId", "acc1").get("cityCone").getAsLong());
        assertTrue(Server.store().all("cashes").toString().contains("6222020200007654321"));
    }

    @Test
    public void withdrawBelowMinimumIsRefused() throws Exception {
        Activity a = follow(account("13800000002"), R.id.tv_tixian);
        ((android.widget.TextView) a.findViewById(R.id.tv_CardNum)).setText("6222020200007654321");
        ((EditText) a.findViewById(R.id.et_bankName)).setText("城市银行");
        ((EditText) a.findViewById(R.id.et_Name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_phoneNum)).setText("13960000052");
        ((EditText) a.findViewById(R.id.et_much)).setText("999");
        a.findViewById(R.id.bt_commit).performClick();
        AppRun.settle(0.2);
        assertEquals("提现不能小于1000城市币", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRecords() throws Exception {
        Activity a = follow(account("13800000002"), R.id.rl_withdraw);
        RecyclerView all = a.findViewById(R.id.rv_show);
        // Records load from the server, so the test waits for at least one row.
        AppRun.until(() -> all.getAdapter().getItemCount() > 0, 10);
        assertTrue(all.getAdapter().getItemCount() > 0);
    }

    @Test
    public void rewardRecords() throws Exception {
        Activity a = follow(account("13800000002"), R.id.rl_reward);
        assertTrue(AppRun.texts(a).toString(), shows(a, "城市夜景直播"));
    }

    @Test
    public void receivedRewards() throws Exception {
        Activity a = follow(account("13800000002"), R.id.rl_shoudao);
        assertTrue(AppRun.texts(a).toString(), shows(a, "礼物名称：鲜花"));
    }
}
