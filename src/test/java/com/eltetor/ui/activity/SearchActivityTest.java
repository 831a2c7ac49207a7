/*
 * Drives SearchActivity against the test server started once per class. search types a key into
 * the field, taps the search button and settles twice: once after setup for the screen's startup
 * requests, once for the results. Tests then read the visible texts through AppRun.texts, the
 * latest toast, or the empty-state image.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.ui.custom.flowLayout.FlowLayout;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Returns the activity after the results have settled, so callers assert on it directly.
     */
    static SearchActivity search(String key) throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppRun.settle(1);
        ((EditText) a.findViewById(R.id.search_info)).setText(key);
        a.findViewById(R.id.search_btn).performClick();
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void searchNews() throws Exception {
        assertTrue(AppRun.texts(search("公园")).contains("合肥本地：新公园开放"));
    }

    /** A word searched before comes back under history; tapping it, or Enter in the field, searches without a focused view. */
    @Test
    public void searchAgainFromHistory() throws Exception {
        // The first search records the word in the history, so a fresh activity lists it among the
        // hot_search children that the loop scans.
        search("公园");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppRun.settle(1);
        FlowLayout history = a.findViewById(R.id.hot_search);
        for (int i = 0; i < history.getChildCount(); i++)
            if ("公园".equals(((TextView) history.getChildAt(i)).getText().toString())) history.getChildAt(i).performClick();
        AppRun.settle(1.5);
        assertTrue(AppRun.texts(a).contains("合肥本地：新公园开放"));
        // Enter is dispatched straight to the field with no view focused; the same results must
        // still show afterwards.
        a.findViewById(R.id.search_info).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle(1.5);
        assertTrue(AppRun.texts(a).contains("合肥本地：新公园开放"));
    }

    @Test
    public void emptyKeyAsksForWords() throws Exception {
        // An empty key is answered with a toast instead of a search.
        search("");
        assertEquals("请输入要搜索的热词~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noHitsShowsEmptyState() throws Exception {
        SearchActivity a = search("没有这样的新闻");
        // A key with no matches must make the empty-state image visible.
        assertTrue(a.findViewById(R.id.im_empty).isShown());
    }
}
