/*
 * Covers the goods details screen, opened with a configId extra; open builds it and settles so the
 * goods data arrives. Some tests add a copy of the stored s1 goods under a new configId with
 * altered detail HTML and tap rlyt_detail to render it. They check that a picture that is no image
 * or sits on a silent host neither hides the text nor holds the main thread, and that StrictMode
 * policies are left as found. Others tap the status button tv_state and check the started
 * activity, the toast or the order stored on the server, for signed-in, signed-out, ended,
 * not-started and sold-out goods.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;

import com.eltetor.ui.fragment.CommodityFragment;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A goods item's details (CommodityFragment, SecondDetailsFragment) and its status button. */
@RunWith(RobolectricTestRunner.class)
public class SecondBeatsDetailsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    static SecondBeatsDetailsActivity open(String configId) throws Exception {
        Intent i = new Intent().putExtra("configId", configId);
        SecondBeatsDetailsActivity a = Robolectric.buildActivity(SecondBeatsDetailsActivity.class, i).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void showGoodsDetails() throws Exception {
        AppRun.signIn("13970000001");
        SecondBeatsDetailsActivity a = open("s1");
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).containsAll(java.util.Arrays.asList("蓝牙耳机", "9.9", "原价：199", "合肥数码城", "立即开抢")));
        // The battery line is part of the detail text, which shows only after rlyt_detail is
        // tapped.
        a.findViewById(R.id.rlyt_detail).performClick();
        AppRun.settle(1);
        assertTrue(AppRun.texts(a).toString(), String.join(" ", AppRun.texts(a)).contains("续航20小时"));
    }

    /** A detail picture whose address gives no image leaves it out; the text still shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does
    public void detailPictureThatIsNoImage() throws Exception {
        // deepCopy leaves the stored s1 untouched; the copy gets its own configId so only this
        // test sees the altered detail.
        JsonObject goods = Server.store().find("secondGoods", "configId", "s1").deepCopy();
        goods.addProperty("configId", "s1-noimage");
        // The img source points at an HTML page on the test server, so the download succeeds but
        // gives no decodable picture.
        goods.addProperty("detail", "<p>蓝牙5.0，续航20小时。</p><img src=\"" + System.getProperty(Server.PROPERTY) + "web/s1-detail.html\"/>");
        Server.store().add("secondGoods", goods);
        SecondBeatsDetailsActivity a = open("s1-noimage");
        a.findViewById(R.id.rlyt_detail).performClick();
        AppRun.settle(1);
        assertTrue(AppRun.texts(a).toString(), String.join(" ", AppRun.texts(a)).contains("续航20小时"));
    }

    /** A detail picture on a host that does not answer leaves the screen free while it loads. */
    @Test
    public void detailPictureOnSlowHost() throws Exception {
        // Port 0 with backlog 1 on loopback gives a free local port that accepts one connection.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread host = new Thread(() -> {
            // try-with-resources closes both sockets after the sleep, or the catch takes over when
            // closing slow in finally ends a pending accept.
            try (ServerSocket server = slow; Socket s = slow.accept()) {
                Thread.sleep(5000); // holds the connection without answering, then hangs up for good
            } catch (Exception e) {
                // closed before anyone connected
            }
        });
        host.start();
        JsonObject goods = Server.store().find("secondGoods", "configId", "s1").deepCopy();
        goods.addProperty("configId", "s1-slow");
        // The picture address is the silent socket, so loading it waits until the host hangs up.
        goods.addProperty("detail", "<p>蓝牙5.0，续航20小时。</p><img src=\"http://127.0.0.1:" + slow.getLocalPort() + "/s1-detail.png\"/>");
        Server.store().add("secondGoods", goods);
        try {
            SecondBeatsDetailsActivity a = open("s1-slow");
            // The host holds the connection about five seconds, so a click plus settle under three
            // seconds shows the fetch did not block the main thread.
            long start = System.currentTimeMillis();
            a.findViewById(R.id.rlyt_detail).performClick();
            AppRun.settle(1);
            long took = System.currentTimeMillis() - start;
            assertTrue("main thread held for " + took + " ms", took < 3000);
        } finally {
            // Closing the server socket ends a pending accept, so join does not wait on a thread
            // that nobody connected to.
            slow.close();
            host.join(); // once the host is gone the picture threads end; their text is set here, not in the next test
            AppRun.settle(1);
            // Takes the copy out of the store so later tests see the goods list as before.
            Server.store().all("secondGoods").remove(goods);
        }
    }

    /** Opening the details leaves the process's StrictMode policies as they were (a release build sets none). */
    @Test
    public void detailsLeaveStrictModeAlone() throws Exception {
        // The thread policy is compared by its text and the VM policy by identity, so setting a
        // different policy object shows up even if it reads the same.
        String thread = StrictMode.getThreadPolicy().toString();
        StrictMode.VmPolicy vm = StrictMode.getVmPolicy();
        SecondBeatsDetailsActivity a = open("s1");
        a.findViewById(R.id.rlyt_detail).performClick();
        AppRun.settle(1);
        assertEquals(thread, StrictMode.getThreadPolicy().toString());
        assertSame(vm, StrictMode.getVmPolicy());
    }

    @Test
    public void grabOpensConfirmOrder() throws Exception {
        AppRun.signIn("13970000002");
        SecondBeatsDetailsActivity a = open("s1");
        // A signed-in tap on the status button stores an order and opens ConfirmOrderActivity with
        // the same configId.
        a.findViewById(R.id.tv_state).performClick();
        AppRun.settle(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("configId"));
        // Exactly one s1 order must belong to this user, whose id comes from the signed-in
        // MApplication user.
        assertEquals(1, Server.store().all("orders").stream().filter(o -> o.get("configId").getAsString().equals("s1")
                && o.get("userId").getAsString().equals(com.eltetor.ui.MApplication.getUserInfo().getUserId())).count());
    }

    @Test
    public void endedGoodsOpenWinners() throws Exception {
        // No sign-in is needed for s3: its screen shows the winners label and the button opens
        // WinningActivity.
        SecondBeatsDetailsActivity a = open("s3");
        assertTrue(AppRun.texts(a).contains("幸运名单"));
        a.findViewById(R.id.tv_state).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WinningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s3", next.getStringExtra("configId"));
    }

    @Test
    public void signedOutAsksToSignIn() throws Exception {
        // signed out as SettingActivity.doLogout leaves it (the preferences singleton outlives a test's application)
        com.ZalvoLix.util.LSharePreference.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setString("user_id", "");
        // Clears the in-memory user as well as the stored id, so the screen sees no signed-in user
        // from either source.
        com.eltetor.ui.MApplication.userInfoBean = null;
        SecondBeatsDetailsActivity a = open("s1");
        assertTrue(AppRun.texts(a).contains("请先登录"));
        a.findViewById(R.id.tv_state).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutToStartAndSoldOutCannotBeGrabbed() throws Exception {
        AppRun.signIn("13970000003");
        SecondBeatsDetailsActivity a = open("s2");
        assertTrue(AppRun.texts(a).contains("即将开始"));
        // Goods not yet started (s2) and sold out (s4) each show their label with the button
        // disabled.
        assertEquals(false, a.findViewById(R.id.tv_state).isEnabled());
        SecondBeatsDetailsActivity b = open("s4");
        assertTrue(AppRun.texts(b).contains("已抢光"));
        assertEquals(false, b.findViewById(R.id.tv_state).isEnabled());
    }

    @Test
    public void onlyOnePerPerson() throws Exception {
        // Pays for s1 through ConfirmOrderActivity first, toggling integral_state, so this user
        // already holds an s1 order when the details open.
        ConfirmOrderActivityTest.user("13970000004", 150, true);
        ConfirmOrderActivity pay = ConfirmOrderActivityTest.open("s1");
        pay.findViewById(R.id.integral_state).performClick();
        pay.findViewById(R.id.confirm_pay).performClick();
        AppRun.settle(1);
        SecondBeatsDetailsActivity a = open("s1");
        a.findViewById(R.id.tv_state).performClick();
        AppRun.settle(1);
        assertEquals("每人限抢一件", ShadowToast.getTextOfLatestToast());
        // The first order still has type 4 after the refused second grab.
        assertEquals(4, ConfirmOrderActivityTest.order("s1").get("type").getAsInt());
    }

    @Test
    public void buttonsTappedBeforeDetailsArrive() throws Exception {
        AppRun.signIn("13970000005");
        // A plain FragmentActivity carrying only the configId extra hosts CommodityFragment
        // directly; commitNow gives the fragment its view before any reply comes.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("configId", "s1")).setup().get();
        CommodityFragment goods = new CommodityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        // the details are still on their way
        goods.getView().findViewById(R.id.share).performClick();
        // Both buttons are tapped while the goods data is still missing; after settling the screen
        // must still reach the grab label.
        goods.getView().findViewById(R.id.tv_state).performClick();
        AppRun.settle(1);
        assertTrue(AppRun.texts(host).contains("立即开抢"));
    }
}
