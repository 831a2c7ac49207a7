/*
 * Tests the order details screen, which loads an order by the id in its intent and offers actions
 * by the order's type. Unpaid orders (0) can be closed, paid or left to count down. Type 5 can be
 * confirmed as received, and type 3 can be deleted. The order helper adds the order straight to
 * the server store and returns the live record, so tests check the change by reading it. Three
 * tests hold the store's lock to delay the server's answer and check that the countdown and the
 * pay button cope with details that come late.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltetor.ui.MApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** An order's details and what it offers by its state: close, confirm receipt, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Signs in and gives the user an order of s1 in the given state (shipping is the seller's). */
    static JsonObject order(String phone, int type) throws Exception {
        AppRun.signIn(phone);
        // A fresh id per call, which also gives the trade number MP plus that id that
        // closeUnpaidOrder looks for on screen.
        String id = Server.store().newId();
        // The JSON uses unquoted keys and single quotes, which Gson's parser accepts; the deadline
        // is 600000 ms, ten minutes, ahead, so an unpaid order shows a countdown in minutes and
        // seconds.
        return Server.store().add("orders", JsonParser.parseString("{orderId:'" + id + "',userId:'" + MApplication.getUserInfo().getUserId()
                + "',configId:'s1',type:" + type + ",outTradeNo:'MP" + id + "',title:'第1期',name:'蓝牙耳机',price:'9.9',originalPrice:'199',postage:'0',"
                + "deadline:" + (System.currentTimeMillis() + 600000) + "}").getAsJsonObject());
    }

    static OrderDetailsActivity open(JsonObject order) throws Exception {
        // Only orderId is passed; the screen loads the order's details itself.
        Intent i = new Intent().putExtra("orderId", order.get("orderId").getAsString());
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void closeUnpaidOrder() throws Exception {
        JsonObject o = order("13970000041", 0);
        OrderDetailsActivity a = open(o);
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).containsAll(java.util.Arrays.asList("等待买家付款", "蓝牙耳机", "MP" + o.get("orderId").getAsString())));
        a.findViewById(R.id.cancel_order).performClick();
        AppRun.settle(1);
        // Closing sets the order to type 3 and ends the screen.
        assertEquals(3, o.get("type").getAsInt());
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmReceipt() throws Exception {
        JsonObject o = order("13970000042", 5);
        OrderDetailsActivity a = open(o);
        assertTrue(AppRun.texts(a).contains("确认收货"));
        // For a type 5 order the tv_payment button confirms receipt, which sets the type to 1.
        a.findViewById(R.id.tv_payment).performClick();
        AppRun.settle(1);
        assertEquals(1, o.get("type").getAsInt());
    }

    @Test
    public void deleteClosedOrder() throws Exception {
        JsonObject o = order("13970000043", 3);
        OrderDetailsActivity a = open(o);
        assertTrue(AppRun.texts(a).contains("删除订单"));
        // For a type 3 order the same tv_payment button deletes the order instead.
        a.findViewById(R.id.tv_payment).performClick();
        AppRun.settle(1);
        assertTrue(o.has("deleted"));
    }

    @Test
    public void unpaidOrderClosesAtItsDeadline() throws Exception {
        JsonObject o = order("13970000044", 0);
        OrderDetailsActivity a = open(o);
        // Settles past one second so at least one countdown tick has drawn its text.
        AppRun.settle(1.2);
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).stream().anyMatch(t -> t.matches("剩\\d+分\\d+秒自动关闭")));
        // Moves the deadline into the past; a second screen opened on the same order must show it
        // as cancelled instead of counting down.
        o.addProperty("deadline", System.currentTimeMillis() - 1);
        assertTrue(AppRun.texts(open(o)).contains("买家已订单已取消"));
    }

    /** Leaving the details while the countdown runs takes its next tick with the screen. */
    @Test
    public void countdownEndsWithTheScreen() throws Exception {
        JsonObject o = order("13970000046", 0);
        Intent i = new Intent().putExtra("orderId", o.get("orderId").getAsString());
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup();
        // the details come within the countdown's first second, as on a quick network
        for (int n = 0; n < 500 && screen.get().minutes == 0; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AppRun.settle(1.2);
        // Message 1 is the pending countdown tick.
        assertTrue(screen.get().handler.hasMessages(1));
        screen.get().findViewById(R.id.back_order).performClick();
        // The back button is clicked, then the screen is driven through pause, stop and destroy,
        // as when the user leaves.
        screen.pause().stop().destroy();
        // No tick may stay queued once the screen is destroyed.
        assertFalse(screen.get().handler.hasMessages(1));
    }

    /** Details that come after the countdown's first second still start it. */
    @Test
    public void countdownStartsWhenDetailsComeLate() throws Exception {
        JsonObject o = order("13970000047", 0);
        Intent i = new Intent().putExtra("orderId", o.get("orderId").getAsString());
        OrderDetailsActivity a;
        // idleFor advances the main looper 1.1 s while the store's lock is held, so the first tick
        // passes with no details; the answer comes once the lock is released.
        synchronized (Server.store()) { // the server answers only after the first tick
            a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Long enough after the answer for the countdown to start and draw.
        AppRun.settle(2.2);
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).stream().anyMatch(t -> t.matches("剩\\d+分\\d+秒自动关闭")));
    }

    /** The pay button, tapped before the order's details have come, waits for them. */
    @Test
    public void payBeforeDetailsCome() throws Exception {
        JsonObject o = order("13970000048", 0);
        Intent i = new Intent().putExtra("orderId", o.get("orderId").getAsString());
        // The lock keeps the details from arriving while the pay button is clicked.
        synchronized (Server.store()) {
            OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
            a.findViewById(R.id.tv_payment).performClick();
            // No payment screen may start without the order's details.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void payUnpaidOrderFromItsDetails() throws Exception {
        order("13970000045", 0);
        // The details screen is reached through the list, as a user would, so it gets the intent
        // the list builds.
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        AppRun.settle(1);
        ((android.widget.ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        AppRun.settle(1);
        a.findViewById(R.id.tv_payment).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the configId of the order's item, s1 in the order that the
        // helper adds.
        assertEquals("s1", pay.getStringExtra("configId"));
    }
}
