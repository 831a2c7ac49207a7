/*
 * Adds a channel from the "other" grid and checks the order saved on the server. The test finds
 * the grid position whose ChannelItem id is "5" and clicks it. It then leaves the screen with back
 * and reads the channelOrders record owned by the signed-in user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.eltetor.ui.MApplication;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void addChannelFromMoreChannels() throws Exception {
        AppRun.signIn("13910000006");
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        AppRun.settle(1);
        GridView other = a.findViewById(R.id.otherGridView);
        int at = -1;
        // Scans every position of the grid, and at ends up holding the position of the item with
        // id "5".
        for (int i = 0; i < other.getCount(); i++)
            if ("5".equals(((com.eltetor.bean.ChannelItem) other.getItemAtPosition(i)).getId())) at = i;
        other.performItemClick(other.getChildAt(at), at, at);
        AppRun.settle(1.5);
        // The stored order is read only after the screen is left with back and allowed to settle.
        a.onBackPressed();
        AppRun.settle(1);
        String me = MApplication.getUserInfo().getUserId();
        JsonObject order = Server.store().find("channelOrders", "owner", me);
        // The check looks for the quoted "5" in the JSON text of ids, so the id must be stored as
        // a string.
        assertTrue(order.get("ids").toString().contains("\"5\""));
    }
}
