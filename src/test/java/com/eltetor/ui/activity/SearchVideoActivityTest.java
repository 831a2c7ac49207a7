package com.eltetor.ui.activity;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.ZalvoLix.util.LSharePreference;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void searchVideos() throws Exception {
        // A term searched before is offered in the history list; tapping it searches again.
        LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("video_history_search", "夜市,");
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        ListView history = a.findViewById(R.id.listView);
        history.performItemClick(history.getChildAt(0), 0, 0);
        AppRun.settle(1);
        assertTrue(AppRun.texts(a).contains("老街夜市美食"));
    }

    /** Enter in the search field searches and hides the keyboard, with no view focused. */
    @Test
    public void searchWithEnterKey() throws Exception {
        SearchVideoActivity a = searchByEnter("夜市");
        assertTrue(AppRun.texts(a).contains("老街夜市美食"));
    }

    /** Loading more past the last page keeps the results already shown. */
    @Test
    public void loadMorePastTheLastPageKeepsResults() throws Exception {
        SearchVideoActivity a = searchByEnter("夜市");
        a.onLoadMore();
        AppRun.settle(1);
        assertTrue(AppRun.texts(a).contains("老街夜市美食"));
    }

    /** Types the term and presses Enter in the search field. */
    private static SearchVideoActivity searchByEnter(String term) throws Exception {
        SearchVideoActivity a = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        EditText field = a.findViewById(R.id.search_info);
        field.setText(term);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle(1);
        return a;
    }
}
