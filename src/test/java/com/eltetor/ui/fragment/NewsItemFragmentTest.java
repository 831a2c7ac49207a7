/*
 * channel hosts NewsItemFragment with the three arguments its parent passes, then waits until the
 * list has laid out rows. tap searches those rows for a title and returns the class of the screen
 * the click started. titles gathers a row's text for that search. The adapter test builds
 * NewsItemAdapter directly and measures it with CollectionActivityTest's helpers. The last test
 * adds a two-picture item to the server store for each of two channels and removes it in a finally
 * block, so the store is as before whatever the outcome.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.eltetor.bean.ChannelItem;
import com.eltetor.ui.activity.CollectionActivityTest;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SubjectActivity;
import com.eltetor.ui.adapter.NewsItemAdapter;
import com.google.gson.JsonArray;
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
import org.robolectric.annotation.Config;

/** A tall screen, so that every row of a channel is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsItemFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** One channel's page as HomeNewsFragment makes it: channelName, channelId, channelType. */
    static FragmentActivity channel(String id, int type) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsItemFragment f = new NewsItemFragment();
        Bundle b = new Bundle();
        b.putString("channelName", "推荐");
        b.putString("channelId", id);
        b.putInt("channelType", type);
        f.setArguments(b);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = host.findViewById(R.id.recycleview);
        // Up to 20 rounds of settle(1), stopping once at least two rows are laid out. The method
        // returns even with fewer, leaving the failure to the caller's assertion.
        for (int i = 0; i < 20 && list.getChildCount() < 2; i++) AppRun.settle(1);
        return host;
    }

    private static String titles(android.view.View row) {
        // Joins the text of every TextView under the row, depth first and with no separator, so a
        // title can be matched with contains.
        if (row instanceof android.widget.TextView) return ((android.widget.TextView) row).getText().toString();
        StringBuilder out = new StringBuilder();
        if (row instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) out.append(titles(((android.view.ViewGroup) row).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void readChannelNews() throws Exception {
        FragmentActivity host = channel("1", 0);
        assertTrue(AppRun.texts(host).contains("城市地铁新线今日开通"));
        assertTrue(AppRun.texts(host).contains("周末天气晴好适宜出游"));
    }

    /** Taps the row showing the title; returns the screen it starts. */
    static String tap(FragmentActivity host, String title) {
        RecyclerView list = host.findViewById(R.id.recycleview);
        // Every laid-out row whose text contains the title is clicked. If none does,
        // getNextStartedActivity gives null and the call below throws.
        for (int i = 0; i < list.getChildCount(); i++)
            if (titles(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openNewsFromList() throws Exception {
        assertEquals(NewsDetailActivity.class.getName(), tap(channel("1", 0), "城市地铁新线今日开通"));
    }

    @Test
    public void openSubjectFromList() throws Exception {
        assertEquals(SubjectActivity.class.getName(), tap(channel("1", 0), "专题：城市更新进行时"));
    }

    /** A channel's news row that showed three images, reused for a one-image item, places its info line as a new row does. */
    @Test
    public void reusedNewsRowPlacesInfoAsANewRow() {
        // Uses the same channel id, name and type 0 as channel("1", 0) in the other tests.
        NewsItemAdapter news = new NewsItemAdapter(RuntimeEnvironment.getApplication(), false, "1", "推荐", 0);
        news.addData(CollectionActivityTest.threeThenOneImage());
        int[] tops = CollectionActivityTest.infoTops(news);
        assertEquals(tops[0], tops[1]);
    }

    /** A news item of the channel with two pictures, newest of all (the caller removes it again). */
    static JsonObject twoPictureNews(String channelId, String title) throws Exception {
        // deepCopy keeps the edits below off the stored n3 item.
        JsonObject n = Server.store().find("news", "id", "n3").deepCopy();
        JsonArray pictures = n.getAsJsonArray("images");
        // Removes the picture at index 2, the third one.
        pictures.remove(2);
        // The id carries the channel id, so the items added for the two channels do not share an
        // id.
        n.addProperty("id", "two-" + channelId);
        n.addProperty("channelId", channelId);
        n.addProperty("title", title);
        n.addProperty("type", 0);
        n.addProperty("contentType", 1);
        n.addProperty("seqence", 2000);
        return Server.store().add("news", n);
    }

    /** The channel bar's page of a channel (NewsFragment): the ordinary one and the city one. */
    @Test
    public void newsWithTwoPicturesShowsInChannelPages() throws Exception {
        // Each entry holds channel id, channel name and a type written as text, which is parsed to
        // an int at the ChannelItem call.
        String[][] channels = {{"1", "推荐", "0"}, {"2", "本地", "1"}};
        for (String[] c : channels) {
            String title = c[1] + "两张图的新闻";
            JsonObject news = twoPictureNews(c[0], title);
            try {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                NewsFragment page = new NewsFragment();
                Bundle b = new Bundle();
                b.putSerializable("channel", new ChannelItem(c[0], c[1], 1, Integer.parseInt(c[2]), 0, 1));
                page.setArguments(b);
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
                // Calls setUserVisibleHint(true) as a pager would for its shown page, so a page
                // that loads only when it becomes visible starts its request.
                page.setUserVisibleHint(true);
                AppRun.until(() -> AppRun.texts(host).stream().anyMatch(t -> t.contains(title)), 5);
                // The message carries every text on screen, so a failure shows what the page did
                // display.
                assertTrue(c[1] + ": " + AppRun.texts(host), AppRun.texts(host).stream().anyMatch(t -> t.contains(title)));
            } finally {
                // Runs even when the assertion fails, so the next channel and later tests see the
                // store without this item.
                Server.store().all("news").remove(news);
            }
        }
    }
}
