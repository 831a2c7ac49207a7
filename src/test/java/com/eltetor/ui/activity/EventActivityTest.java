/*
 * Loads EventActivity against the server and checks its list, item click and paging. rows() counts
 * only the wrapped adapter's entries, so header and footer views are left out.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity square: the city's events, newest first, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static int rows(ListView list) {
        // The cast assumes the ListView wraps its adapter for headers or footers; a plain adapter
        // would throw here.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listsEventsAndOpensOne() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        AppRun.settle(1);
        ListView list = activity.findViewById(R.id.mListView);
        // Two rows is the whole set of events the server returns for this screen.
        assertEquals(2, rows(list));
        // Position 1 counts a header at position 0 and is expected to open event e1's page.
        list.performItemClick(null, 1, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("web/event-e1.html"));
    }

    @Test
    public void loadMoreAfterTheOldestKeepsTheList() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        AppRun.settle(1);
        // Loading more after the oldest event must add nothing. A refresh must then reload the
        // same two rows, not append them.
        activity.onLoadMore();
        AppRun.settle(1);
        ListView list = activity.findViewById(R.id.mListView);
        assertEquals(2, rows(list));
        activity.onRefresh();
        AppRun.settle(1);
        assertEquals(2, rows(list));
    }
}
