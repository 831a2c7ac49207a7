/*
 * Puts paid and password rooms straight into the server store with room(), enters them with
 * enter(), and uses the chat row count from chat() to tell whether the viewer got in: 0 while kept
 * out, above 0 once admitted. A paid room (roomType 4) shows its price and a pay button, and
 * paying takes the price from the viewer's cityCone. A password room (roomType 3) stores the MD5
 * of 2580 and lets the viewer in only when that code is typed.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.utils.MD5;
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
import org.robolectric.shadows.ShadowToast;

/** Entering a paid live room (paid from the viewer's city coins) and a password room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEntryTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** A live room of its own anchor, of the given kind, as preLive leaves it. */
    static JsonObject room(String n, int roomType) {
        JsonObject room = new JsonObject();
        // n is both the numeric roomId and the suffix of cid, uid and groupId, so enter(n) builds
        // extras with the same groupId and anchor id "a"+n; each test passes its own n so rooms do
        // not collide.
        room.addProperty("roomId", Long.parseLong(n));
        room.addProperty("cid", "cid" + n);
        room.addProperty("uid", "a" + n);
        room.addProperty("groupId", "group" + n);
        // Status 1 is the value LivePublisherActivityTest reads once a show has started.
        room.addProperty("status", 1);
        room.addProperty("roomType", roomType);
        // Callers add cityCone or passWord to the returned object afterwards, which relies on add
        // returning the stored object itself.
        return Server.store().add("liveRooms", room);
    }

    /** Enters the room with the extras the live list gives. */
    static LivePlayerActivity enter(String n) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("playUrl", "rtmp://localhost/live/" + n).putExtra("groupId", "group" + n)
                .putExtra("id", "a" + n).putExtra("name", "主播").putExtra("liveType", 2);
        LivePlayerActivity a = Robolectric.buildActivity(LivePlayerActivity.class, it).setup().get();
        AppRun.settle(2);
        return a;
    }

    /** Rows of the room's chat, which opens once the viewer is let in. */
    static int chat(LivePlayerActivity a) {
        return ((RecyclerView) a.findViewById(R.id.rc_chatRoom)).getAdapter().getItemCount();
    }

    @Test
    public void enterPaidRoomPaysPrice() throws Exception {
        // The price of 20 is set on the room. Example: a viewer with 50 coins sees "20" in
        // tv_price and ends with 30.
        room("13981000001", 4).addProperty("cityCone", 20);
        AppRun.signIn("13800000021");
        JsonObject viewer = Server.store().find("users", "userId", "uv1");
        int coins = viewer.get("cityCone").getAsInt();
        LivePlayerActivity a = enter("13981000001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_pay).getVisibility());
        assertEquals("20", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(a.findViewById(R.id.tv_price).isShown() && a.findViewById(R.id.bt_right).isShown());
        assertFalse(a.findViewById(R.id.ed_pw).isShown() || a.findViewById(R.id.bt_start).isShown());
        // No chat rows before paying, because the viewer has not been let in yet.
        assertEquals(0, chat(a));
        // bt_right is the pay button here; in an open room it stays hidden.
        a.findViewById(R.id.bt_right).performClick();
        AppRun.settle(1.5);
        assertEquals(coins - 20, viewer.get("cityCone").getAsInt());
        assertTrue(chat(a) > 0);
    }

    static LivePlayerActivity enterWithPassword(String n, String password) throws Exception {
        // The stored password is always the hash of 2580, whatever password is passed; that
        // argument is only what the viewer types, so any other value must be refused.
        room(n, 3).addProperty("passWord", MD5.computeOnce("2580"));
        // The same viewer signs in on every call; only the room number n keeps the two password
        // tests apart.
        AppRun.signIn("13981000009");
        LivePlayerActivity a = enter(n);
        EditText pw = a.findViewById(R.id.ed_pw);
        assertEquals(View.VISIBLE, pw.getVisibility());
        // A password room shows ed_pw but neither the pay panel nor the price.
        assertFalse(a.findViewById(R.id.rl_pay).isShown() || a.findViewById(R.id.tv_price).isShown());
        pw.setText(password);
        a.findViewById(R.id.bt_start).performClick();
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void enterPasswordRoom() throws Exception {
        // Typing the right code lets the viewer in, so chat rows appear.
        assertTrue(chat(enterWithPassword("13981000002", "2580")) > 0);
    }

    @Test
    public void wrongPasswordKeepsOut() throws Exception {
        LivePlayerActivity a = enterWithPassword("13981000003", "1111");
        // With a wrong code the error toast shows and the chat stays empty.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat(a));
    }
}
