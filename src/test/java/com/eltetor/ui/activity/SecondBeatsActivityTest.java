/*
 * Checks the second-beats screen against the test server; open builds the activity and settles so
 * that banners, category pages and goods arrive. Tests count the banner and category pager
 * adapters, tap a goods row to see which details activity and configId it starts, and grow one
 * category past a page to test loading more. goods and shown find a category's list among the
 * pager's pages and count its rows without header and footer views.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltetor.bean.SecondBeatsBean;
import com.google.gson.JsonObject;

import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Second beats: banners, categories and each category's goods; a goods row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SecondBeatsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private SecondBeatsActivity open() throws Exception {
        SecondBeatsActivity a = Robolectric.buildActivity(SecondBeatsActivity.class).setup().get();
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void listGoodsWithBannersAndCategories() throws Exception {
        SecondBeatsActivity a = open();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.second_view_page)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).contains("第1期蓝牙耳机"));
    }

    @Test
    public void openGoodsDetails() throws Exception {
        SecondBeatsActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.list_view);
        // Position 1 is the first goods row, as item 1 is also the first goods in the load-more
        // test; it maps to configId s1.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondBeatsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("configId"));
    }

    /** The goods list of the category page that shows at least the given number of goods. */
    private static ListView goods(ViewPager pages, int least) {
        // Scans only the pages the pager has created as children; returns null while none shows
        // enough rows, so callers poll with AppRun.until.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView l = (ListView) pages.getChildAt(i).findViewById(R.id.list_view);
            if (l != null && l.getAdapter() != null && shown(l) >= least) return l;
        }
        return null;
    }

    private static int shown(ListView list) {
        // Example: an adapter of 12 rows with one header and one footer gives 10 goods.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void loadMoreAddsTheNextPageAfterTheFirst() throws Exception {
        // Adding m12 down to m1 leaves m1 first; all twelve copies go into classify 3 so they
        // share one category page.
        for (int i = 12; i >= 1; i--) { // the store puts each new item first
            JsonObject g = Server.store().find("secondGoods", "configId", "s1").deepCopy();
            g.addProperty("configId", "m" + i);
            g.addProperty("classifyId", "3");
            Server.store().add("secondGoods", g);
        }
        ViewPager pages = (ViewPager) open().findViewById(R.id.vp);
        // Waits until some page shows ten goods; with twelve in the category the remaining two
        // need a further page.
        AppRun.until(() -> goods(pages, 10) != null, 5);
        ListView list = goods(pages, 10);
        ListAdapter rows = list.getAdapter();
        // Builds the adapter's last row, the footer, and clicks it to request the next page.
        rows.getView(rows.getCount() - 1, null, list).performClick(); // the "load more" footer
        AppRun.until(() -> shown(list) == 12, 5);
        assertEquals(12, shown(list));
        // Row 1 after the header is the first item and row 12 the last, so both pages keep the
        // store's order.
        assertEquals("m1", ((SecondBeatsBean) list.getAdapter().getItem(1)).getConfigId());
        assertEquals("m12", ((SecondBeatsBean) list.getAdapter().getItem(12)).getConfigId());
    }
}
