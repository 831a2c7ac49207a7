package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

    @Test
    public void emptyKeyAsksForWords() throws Exception {
        search("");
        assertEquals("请输入要搜索的热词~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noHitsShowsEmptyState() throws Exception {
        SearchActivity a = search("没有这样的新闻");
        assertTrue(a.findViewById(R.id.im_empty).isShown());
    }
}
