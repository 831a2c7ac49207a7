/*
 * Tests the orders list screen against orders that OrderDetailsActivityTest.order adds for a newly
 * signed-in user, so each list holds that user's single order. The list helper makes the ListView
 * build its rows, so row views and their buttons can be reached. Tests act on a row, by click,
 * long press or its confirm button, and then check both the order record, which the server updates
 * in place, and the screen. The last two tests switch to the auction tab and show the empty state
 * for a signed-out user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eltetor.ui.fragment.AuctionOrderFragment;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (SecondBeatsOrderFragment, AuctionOrderFragment): list, open, confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private OrderActivity open() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Orders load from the server after setup, so the screen is settled before tests read it.
        AppRun.settle(1);
        return a;
    }

    private ListView list(OrderActivity a) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        // A ListView in Robolectric has no row views until populateItems builds them; without it
        // getChildAt(0) would find nothing.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void listAndOpenOrders() throws Exception {
        JsonObject o = OrderDetailsActivityTest.order("13970000051", 4);
        OrderActivity a = open();
        // Each phone number is used once, so this user has exactly the one order just added.
        assertEquals(1, list(a).getAdapter().getCount());
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).contains("等待发货"));
        list(a).performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives the order's id as the extra orderId.
        assertEquals(o.get("orderId").getAsString(), next.getStringExtra("orderId"));
    }

    @Test
    public void confirmReceiptFromList() throws Exception {
        JsonObject o = OrderDetailsActivityTest.order("13970000052", 5);
        OrderActivity a = open();
        // Type 5 is the state in which the row offers confirm receipt.
        list(a).getChildAt(0).findViewById(R.id.confirm_goods).performClick();
        AppRun.settle(1);
        // o is read after the action, so the object that add returned is the record the server
        // updates.
        assertEquals(1, o.get("type").getAsInt());
        assertTrue(AppRun.texts(a).contains("已经收货"));
    }

    @Test
    public void deleteByLongPress() throws Exception {
        JsonObject o = OrderDetailsActivityTest.order("13970000053", 3);
        OrderActivity a = open();
        ListView list = list(a);
        // The long-click listener is called directly with the first row, which opens the delete
        // prompt.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_button2).performClick();
        AppRun.settle(1);
        assertTrue(o.has("deleted"));
        // With its only order deleted, the screen switches to its empty-state layout.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.llyt_order).getVisibility());
    }

    @Test
    public void unpaidOrderCannotBeDeleted() throws Exception {
        OrderDetailsActivityTest.order("13970000054", 0);
        OrderActivity a = open();
        ListView list = list(a);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The order has type 0, unpaid; the delete is confirmed but the server refuses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_button2).performClick();
        AppRun.settle(1);
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // The refused order stays in the list.
        assertEquals(1, list(a).getAdapter().getCount());
    }

    @Test
    public void auctionTabShowsAuctionOrders() throws Exception {
        AppRun.signIn("13970000055");
        OrderActivity a = open();
        ((RadioButton) a.findViewById(R.id.title_bar).findViewById(R.id.radioButtonRight)).setChecked(true);
        AppRun.settle(0.5);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.order_container) instanceof AuctionOrderFragment);
    }

    @Test
    public void signedOutSeesNoOrders() throws Exception {
        // signed out as SettingActivity.doLogout leaves it (the preferences singleton outlives a test's application)
        com.ZalvoLix.util.LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("user_id", "");
        // The cached user is cleared too, because the screen could otherwise still find a
        // signed-in user.
        com.eltetor.ui.MApplication.userInfoBean = null;
        OrderActivity a = open();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.llyt_order).getVisibility());
        // With no user, the empty layout shows and the list is hidden.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.listView).getVisibility());
    }
}
