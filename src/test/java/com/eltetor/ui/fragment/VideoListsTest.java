/*
 * Robolectric tests of the video tab, one category's list and the short-video feed, each fragment
 * hosted alone in a bare FragmentActivity and fed by the server AppRun.server starts. The class
 * runs on a 2000dp-high screen; the end-of-feed test overrides it with 400dp so that scrolling can
 * reach the feed's end.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The video tab (categories and their lists) and the short-video feed with its paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoListsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * commitNow attaches the fragment at once, and 1.5 s of settling lets its first requests
     * return before the caller reads it.
     */
    static FragmentActivity host(Fragment f) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AppRun.settle(1.5);
        return host;
    }

    @Test
    public void browseVideoCategories() throws Exception {
        FragmentActivity host = host(new TabVideoFragment());
        assertTrue(AppRun.texts(host).containsAll(java.util.Arrays.asList("热门", "城市")));
        assertTrue(AppRun.texts(host).contains("湖边晨跑的人们"));
        // The view with id 1 must switch the list to the category holding 老街夜市美食.
        host.findViewById(1).performClick();
        AppRun.settle(1);
        assertTrue(AppRun.texts(host).contains("老街夜市美食"));
    }

    @Test
    public void loadMoreVideosOfCategory() throws Exception {
        VideoFragment f = new VideoFragment();
        Bundle b = new Bundle();
        // The channel argument vc1 picks which category the list loads.
        b.putSerializable("channel", "vc1");
        f.setArguments(b);
        FragmentActivity host = host(f);
        ListView list = host.findViewById(R.id.mListView);
        int rows = list.getAdapter().getCount();
        // onLoadMore is called directly instead of scrolling; the next page must add rows.
        f.onLoadMore();
        AppRun.settle(1);
        assertTrue(list.getAdapter().getCount() > rows);
    }

    @Test
    public void readShortVideoFeed() throws Exception {
        FragmentActivity host = host(new NewVideoFragment());
        AppRun.settle(1);
        assertTrue(AppRun.texts(host).contains("城市延时摄影"));
    }

    /** A short screen: scrolling to the end asks for the page after the last video, and there is none. */
    @Test
    @Config(qualifiers = "h400dp")
    public void loadMoreAtEndOfFeed() throws Exception {
        FragmentActivity host = host(new NewVideoFragment());
        AppRun.settle(1);
        RecyclerView list = host.findViewById(R.id.recycleview);
        int rows = list.getAdapter().getItemCount();
        // Scrolling far past the end asks for the next page; the row count must stay the same and
        // notify_view must show the no-more-records message.
        list.scrollBy(0, 100000);
        AppRun.settle(1);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals("亲，已经没有更多记录了，待会再来看看吧", ((TextView) host.findViewById(R.id.notify_view)).getText().toString());
    }
}
