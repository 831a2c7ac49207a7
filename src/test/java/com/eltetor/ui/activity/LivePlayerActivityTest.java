/*
 * Drives LivePlayerActivity under Robolectric, with AppRun.server() run once before any test of
 * the class. Each test signs in a viewer before calling enter(), so the room is opened by a
 * signed-in user. One test checks that an open room hides its password and pay controls and that a
 * chat line sent through the talk dialog appears. The other test sends a gift and compares coin
 * balances read from the server store before and after.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Watching a live room: entering it, chatting, giving a gift paid in city coins. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Enters room 300001 of anchor u1 with the extras the live list gives. */
    static LivePlayerActivity enter() throws Exception {
        // The extras are the same ones LiveRoomEntryTest passes for paid and password rooms, with
        // liveType 2 in every case, while those rooms show pay or password controls; so the room's
        // kind on screen does not come from liveType alone.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("playUrl", "rtmp://localhost/live/300001").putExtra("groupId", "group300001")
                .putExtra("id", "u1").putExtra("name", "城市小编").putExtra("liveType", 2);
        LivePlayerActivity a = Robolectric.buildActivity(LivePlayerActivity.class, it).setup().get();
        // settle(2) runs before returning, so every caller looks at the screen only after this
        // wait.
        AppRun.settle(2);
        return a;
    }

    @Test
    public void chatInLiveRoom() throws Exception {
        AppRun.signIn("13980000003");
        LivePlayerActivity a = enter();
        // An open room: no password box, no pay panel, and labels in words.
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).containsAll(Arrays.asList("充值", "赠送")));
        // isShown is false if the view or any ancestor is not visible; the resource entry name is
        // the failure message, so a failing id is named in the report.
        for (int id : new int[]{R.id.ed_pw, R.id.bt_start, R.id.rl_pay, R.id.tv_price, R.id.bt_left, R.id.bt_right})
            assertFalse(a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
        // Tapping the talk field opens a separate dialog, and the message is typed and sent there
        // rather than in ed_talk itself.
        a.findViewById(R.id.ed_talk).performClick();
        Dialog talk = ShadowDialog.getLatestDialog();
        // The panel's children are taken by position, the text box at 0 and the send button at 1,
        // so reordering input_panel breaks this cast and this click.
        ViewGroup panel = talk.findViewById(R.id.input_panel);
        ((EditText) panel.getChildAt(0)).setText("主播晚上好");
        panel.getChildAt(1).performClick();
        AppRun.settle(1);
        // contains rather than equals, so the chat row may hold more text than the message alone.
        assertTrue(AppRun.texts(a).stream().anyMatch(t -> t.contains("主播晚上好")));
    }

    @Test
    public void giveGiftWithCityCoins() throws Exception {
        AppRun.signIn("13800000021");
        // Balances are read before entering the room; the anchor may have no cityCone field yet,
        // which counts as 0.
        JsonObject viewer = Server.store().find("users", "userId", "uv1"), anchor = Server.store().find("users", "userId", "u1");
        int coins = viewer.get("cityCone").getAsInt(), anchorCoins = anchor.has("cityCone") ? anchor.get("cityCone").getAsInt() : 0;
        LivePlayerActivity a = enter();
        a.findViewById(R.id.im_gift).performClick();
        AppRun.settle(1);
        ViewPager pages = a.findViewById(R.id.giftListViewPager);
        // The gift pager's first page is a RecyclerView, and child 1 is its second gift cell.
        RecyclerView gifts = (RecyclerView) pages.getChildAt(0);
        gifts.getChildAt(1).findViewById(R.id.gift_item_bg).performClick(); // 掌声, 5 coins
        a.findViewById(R.id.bt_send).performClick();
        AppRun.settle(1.5);
        // The same JsonObjects read before entering are checked again, so this relies on find
        // returning the stored objects the server updates. Example: with 100 coins before, the
        // viewer ends at 95, the anchor gains 5, and tv_all reads "95".
        assertEquals(coins - 5, viewer.get("cityCone").getAsInt());
        assertEquals(anchorCoins + 5, anchor.get("cityCone").getAsInt());
        assertEquals(String.valueOf(coins - 5), ((TextView) a.findViewById(R.id.tv_all)).getText().toString());
    }
}
