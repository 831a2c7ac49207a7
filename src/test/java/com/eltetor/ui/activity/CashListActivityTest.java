/*
 * Exercises the coupon list against the test server. Each test signs in its own number and adds
 * coupons for that user straight into Server.store(). It then opens the list and polls until rows
 * arrive before acting. Using a coupon goes through a confirm dialog, after which the test checks
 * the toast, the stored JSON object and the reloaded list. The @After hook clears both the SpUtil
 * user and MApplication's static user, so each test starts signed out.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.eltetor.ui.MApplication;
import com.eltetor.utils.SpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's coupons: each can be used once, then it leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class CashListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @After
    public void signOut() {
        // Both the SpUtil user and the static field are reset, so no signed-in state carries into
        // the next test.
        SpUtil.remoreUser();
        MApplication.userInfoBean = null;
    }

    @Test
    public void useCouponOnce() throws Exception {
        AppRun.signIn("13940000001");
        // newId gives the coupon an id for the store, and the userId ties the coupon to the user
        // just signed in.
        String id = Server.store().newId();
        JsonObject cash = JsonParser.parseString("{\"id\":" + id + ",\"userId\":\"" + MApplication.getUserInfo().getUserId()
                + "\",\"merchantName\":\"九华山素斋馆\",\"money\":\"5\",\"beginTime\":\"2024-05-01\",\"endTime\":\"2030-12-31\"}").getAsJsonObject();
        Server.store().add("cash", cash);
        CashListActivity activity = Robolectric.buildActivity(CashListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Polls at most 30 times at 0.5 each and stops as soon as the first row appears, so a slow
        // first request does not fail the assert.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 0; i++) AppRun.settle(0.5);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(activity).contains("九华山素斋馆"));

        // Tapping the row opens the confirmation dialog, and tv_queren is the button that confirms
        // it.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).performClick();
        // This waits the other way, until the reloaded list has no rows left.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() > 0; i++) AppRun.settle(0.5);
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        // The store holds the same JsonObject the test added, so the "used" flag the server sets
        // can be read from cash directly.
        assertTrue(cash.get("used").getAsBoolean());
        // The list reloads from the server, which no longer offers the used coupon.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Scrolling to the end of the first 10 coupons loads the other 2 once, not the first 10 again. */
    @Test
    public void loadMoreAddsTheNextCoupons() throws Exception {
        // Twelve coupons against the first page of 10 that the next assert expects. The scroll
        // should add 2 to reach 12; reloading page one instead would give 20.
        AppRun.signIn("13940000003");
        for (int i = 0; i < 12; i++) {
            Server.store().add("cash", JsonParser.parseString("{\"id\":" + Server.store().newId() + ",\"userId\":\"" + MApplication.getUserInfo().getUserId()
                    + "\",\"merchantName\":\"青阳老茶馆" + i + "\",\"money\":\"5\",\"beginTime\":\"2024-05-01\",\"endTime\":\"2030-12-31\"}").getAsJsonObject());
        }
        CashListActivity activity = Robolectric.buildActivity(CashListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() == 0; i++) AppRun.settle(0.5);
        assertEquals(10, list.getAdapter().getItemCount());

        AppRun.scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Cancelling one coupon's dialog and then confirming another uses the second one, not the first. */
    @Test
    public void confirmUsesTheCouponTappedLast() throws Exception {
        AppRun.signIn("13940000002");
        // 青阳老茶馆 is added first and becomes lower; 九华山素斋馆 is added second and becomes upper. Since
        // the newest is listed first, row 0 is upper and row 1 is lower.
        JsonObject lower = null, upper = null; // the server lists the coupon added last first
        for (String name : new String[] {"青阳老茶馆", "九华山素斋馆"}) {
            JsonObject cash = JsonParser.parseString("{\"id\":" + Server.store().newId() + ",\"userId\":\"" + MApplication.getUserInfo().getUserId()
                    + "\",\"merchantName\":\"" + name + "\",\"money\":\"5\",\"beginTime\":\"2024-05-01\",\"endTime\":\"2030-12-31\"}").getAsJsonObject();
            Server.store().add("cash", cash);
            // The first pass of the loop fills lower and the second fills upper.
            if (lower == null) lower = cash; else upper = cash;
        }
        CashListActivity activity = Robolectric.buildActivity(CashListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() < 2; i++) AppRun.settle(0.5);
        assertEquals(2, list.getAdapter().getItemCount());

        // Cancel on row 0 (upper), then confirm on row 1 (lower). The confirm must act on the row
        // tapped last, so lower gains "used" and upper has no "used" field.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quxiao).performClick();
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).performClick();
        // Waits until the reload leaves a single row.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() > 1; i++) AppRun.settle(0.5);
        assertTrue(lower.has("used") && lower.get("used").getAsBoolean());
        assertTrue(!upper.has("used"));
        // The row still shown is upper, the coupon whose dialog was cancelled.
        assertTrue(AppRun.texts(activity).contains("九华山素斋馆"));
    }
}
