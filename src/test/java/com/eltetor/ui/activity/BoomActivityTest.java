/*
 * Runs BoomActivity's tip-off list against the test server. open builds the screen and settles
 * until the list has loaded. position finds a tip-off by id among the adapter items and skips
 * headers, so tests do not depend on row order. The praise tests check the server's praise count
 * and the praise memory kept in TabBoomFragment.boomGoods. boomGoods is static, so one test sets
 * it and then clears it again.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.eltetor.bean.BoomEntity;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The city's tip-off list (爆料): read it, open a detail, praise from the list only once. */
@RunWith(RobolectricTestRunner.class)
public class BoomActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static BoomActivity open() throws Exception {
        BoomActivity a = Robolectric.buildActivity(BoomActivity.class).setup().get();
        AppRun.settle(1);
        return a;
    }

    /** The list position of a tip-off, headers included. */
    private static int position(ListView list, String tipoffId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not BoomEntity, such as headers, never match.
            if (item instanceof BoomEntity && tipoffId.equals(((BoomEntity) item).getTipoffId())) return i;
        }
        // Fails the test when the tip-off is not on the list at all.
        throw new AssertionError("no " + tipoffId);
    }

    @Test
    public void readCityTipoffsAndOpenDetail() throws Exception {
        BoomActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.mListView);
        int b2 = position(list, "b2");
        // The found position is passed as the item id too, with no view, which is enough for the
        // item-click listener.
        list.performItemClick(null, b2, b2);
        // The detail screen must receive the clicked entity under "boom".
        BoomEntity opened = (BoomEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("boom");
        assertEquals("b2", opened.getTipoffId());
    }

    @Test
    public void praiseFromListOnlyOnce() throws Exception {
        AppRun.signIn("13931000011");
        BoomActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.mListView);
        int before = Server.store().find("tipoffs", "tipoffId", "b3").get("praiseNum").getAsInt();
        // getView builds a row without laying the list out. The same row view is clicked twice, so
        // the second click sees the state left by the first.
        View row = list.getAdapter().getView(position(list, "b3"), null, list);
        row.findViewById(R.id.item_good).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().find("tipoffs", "tipoffId", "b3").get("praiseNum").getAsInt());
        row.findViewById(R.id.item_good).performClick();
        // The second praise is answered with a toast saying it was already given, and the count
        // must not grow again.
        AppRun.settle(0.5);
        assertEquals("您已经赞过", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Server.store().find("tipoffs", "tipoffId", "b3").get("praiseNum").getAsInt());
    }

    /** Two tip-offs praised before the first answer arrives are both remembered as praised. */
    @Test
    public void praiseTwoTipoffsQuickly() throws Exception {
        AppRun.signIn("13931000012");
        BoomActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.mListView);
        // Starts from an empty static map, so praise remembered by earlier tests cannot satisfy
        // the assertions.
        TabBoomFragment.boomGoods = new HashMap<>();
        try {
            list.getAdapter().getView(position(list, "b3"), null, list).findViewById(R.id.item_good).performClick();
            list.getAdapter().getView(position(list, "b2"), null, list).findViewById(R.id.item_good).performClick();
            // Both clicks are made before settling, so the second praise is sent before the first
            // reply arrives.
            AppRun.settle(1);
            assertEquals(Integer.valueOf(1), TabBoomFragment.boomGoods.get("b3"));
            assertEquals(Integer.valueOf(1), TabBoomFragment.boomGoods.get("b2"));
        } finally {
            // Sets the static back to null, so later tests do not inherit this test's map.
            TabBoomFragment.boomGoods = null;
        }
    }
}
