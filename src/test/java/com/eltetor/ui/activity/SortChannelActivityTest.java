package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.MApplication;
import com.google.gson.JsonArray;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing and ordering the start channels: kept for the user on the phone and on the server. */
@RunWith(RobolectricTestRunner.class)
public class SortChannelActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Signs in, opens the channel choice and taps the mark or picture of the given channels (by position). */
    private static SortChannelActivity choose(String phone, int[] pictures, int[] marks) throws Exception {
        AppRun.signIn(phone);
        SortChannelActivity sort = Robolectric.buildActivity(SortChannelActivity.class).setup().get();
        AppRun.settle(1);
        GridView grid = sort.findViewById(R.id.gv_channel);
        assertEquals(6, grid.getAdapter().getCount());
        for (int p : pictures) grid.getChildAt(p).findViewById(R.id.iv_sort_channel_img).performClick();
        for (int p : marks) grid.getChildAt(p).findViewById(R.id.iv_sort_channel_select).performClick();
        sort.findViewById(R.id.btn_to_main).performClick();
        AppRun.settle(0.5);
        assertEquals(MainActivity.class.getName(), shadowOf(sort).getNextStartedActivity().getComponent().getClassName());
        return sort;
    }

    /** The channel ids the server keeps in order for the signed-in user. */
    private static String serverOrder() {
        String user = MApplication.getUserInfo().getUserId();
        JsonArray ids = Server.store().all("channelOrders").stream()
                .filter(o -> user.equals(o.get("owner").getAsString())).findFirst().get().getAsJsonArray("ids");
        return ids.toString();
    }

    @Test
    public void chooseStartChannels() throws Exception {
        choose("13900300001", new int[]{3, 2}, new int[0]); // 段子, then 视频
        // The chosen channels lead in the order chosen (the fixed ones first), the others follow.
        assertEquals("[\"1\",\"2\",\"4\",\"3\",\"5\",\"6\"]", serverOrder());
        LSharePreference sp = LSharePreference.getInstance(RuntimeEnvironment.getApplication());
        String cached = sp.getString("channel_cached" + sp.getString("user_id"));
        assertTrue(cached, cached.indexOf("段子") < cached.indexOf("视频") && cached.indexOf("视频") < cached.indexOf("美图"));
    }

    @Test
    public void fixedChannelsStayChosenOthersCanBeDropped() throws Exception {
        // 美图 and 科技 chosen, 美图 dropped again; 推荐's mark does nothing.
        choose("13900300002", new int[]{4, 5}, new int[]{0, 4});
        assertEquals("[\"1\",\"2\",\"6\",\"3\",\"4\",\"5\"]", serverOrder());
    }
}
