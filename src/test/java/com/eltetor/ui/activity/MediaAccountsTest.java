/*
 * Covers the media-account screens: AllMediaActivity lists channels and media, MediaInfoActivity
 * shows one account and its follow button, MediaSerachActivity filters by typed text, and the
 * value-number and authority screens list their entries. allMedia() builds and settles
 * AllMediaActivity and is reused by MediaRulesTest. Results are checked both on screen and in the
 * server store's follows and news collections. One test adds a news item to the store and removes
 * it in a finally block, so later tests see the store without it.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

/** Media accounts: browse them by channel, search, follow one, read the media and authority lists. */
@RunWith(RobolectricTestRunner.class)
public class MediaAccountsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** AllMediaActivity as the city-number tab opens it, loaded; its media list (header row first). */
    static AllMediaActivity allMedia() throws Exception {
        AllMediaActivity all = Robolectric.buildActivity(AllMediaActivity.class).setup().get();
        AppRun.settle(1);
        return all;
    }

    @Test
    public void browseMediaByChannelAndOpenOne() throws Exception {
        AllMediaActivity all = allMedia();
        // The channel list holds three entries.
        assertEquals(3, ((ListView) all.findViewById(R.id.lv_class)).getAdapter().getCount());
        ListView media = all.findViewById(R.id.lv_start);
        assertTrue(AppRun.texts(all).contains("合肥政务"));
        // The first media row comes after the header views, so its position equals the header
        // count; clicking it opens account m3.
        int row = media.getHeaderViewsCount();
        media.performItemClick(null, row, row);
        Intent info = shadowOf(all).getNextStartedActivity();
        assertEquals(MediaInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("m3", info.getStringExtra("mediaID"));
    }

    @Test
    public void channelShowsEachMediaOnce() throws Exception {
        AllMediaActivity all = allMedia();
        // Waits until the name appears, so the count is taken after loading; the name must then
        // appear exactly once.
        AppRun.until(() -> AppRun.texts(all).contains("合肥政务"), 5);
        assertEquals(AppRun.texts(all).toString(), 1, java.util.Collections.frequency(AppRun.texts(all), "合肥政务"));
    }

    @Test
    public void followMediaAccount() throws Exception {
        AppRun.signIn("13950000003");
        AllMediaActivity all = allMedia();
        ListView media = all.findViewById(R.id.lv_start);
        // Clicks the same first row, account m3, and builds MediaInfoActivity from the intent that
        // click started.
        media.performItemClick(null, media.getHeaderViewsCount(), 0);
        MediaInfoActivity info = Robolectric.buildActivity(MediaInfoActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        AppRun.settle(1);
        info.findViewById(R.id.tv_media).performClick();
        AppRun.settle(1);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(info).contains("已关注"));
        String me = MApplication.getUserInfo().getUserId();
        // The follow is checked in the store as a follows entry with this user's id and objectId
        // m3.
        assertTrue(Server.store().all("follows").stream()
                .anyMatch(f -> me.equals(f.get("userId").getAsString()) && "m3".equals(f.get("objectId").getAsString())));
    }

    @Test
    public void mediaNewsWithTwoPicturesShows() throws Exception {
        // deepCopy, so the edits below leave the stored n3 untouched.
        JsonObject news = Server.store().find("news", "id", "n3").deepCopy();
        // Dropping index 2 of the images array leaves the copy with the two pictures its title
        // speaks of.
        news.getAsJsonArray("images").remove(2);
        news.addProperty("id", "m2-two");
        // channelId is removed, and the copy is opened under account m2 through the extras below.
        news.remove("channelId");
        news.addProperty("title", "两张图：湖畔新景");
        news.addProperty("type", 0);
        news.addProperty("contentType", 1);
        news.addProperty("seqence", 2000);
        Server.store().add("news", news);
        try {
            Intent open = new Intent().putExtra("mediaID", "m2").putExtra("mediaName", "城市摄影");
            MediaInfoActivity info = Robolectric.buildActivity(MediaInfoActivity.class, open).setup().get();
            AppRun.until(() -> AppRun.texts(info).stream().anyMatch(t -> t.contains("两张图：湖畔新景")), 5);
            assertTrue(AppRun.texts(info).toString(), AppRun.texts(info).stream().anyMatch(t -> t.contains("两张图：湖畔新景")));
        } finally {
            // Removal relies on all("news") returning the live list that holds the added object.
            Server.store().all("news").remove(news);
        }
    }

    @Test
    public void searchMedia() throws Exception {
        MediaSerachActivity search = Robolectric.buildActivity(MediaSerachActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_info)).setText("摄影");
        AppRun.settle(1);
        assertTrue(AppRun.texts(search).contains("城市摄影"));
        assertTrue(!AppRun.texts(search).contains("城市日报"));
    }

    @Test
    public void readValueNumberAccounts() throws Exception {
        ValueNumberListActivity list = Robolectric.buildActivity(ValueNumberListActivity.class).setup().get();
        AppRun.settle(3);
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // At least 3 rows rather than exactly 3, so extra entries do not fail the test.
        assertTrue(rows.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void readMediaNewsDetail() throws Exception {
        Intent open = new Intent().putExtra("newsId", "n1").putExtra("title", "城市日报");
        ValueNumberDetilAtivity detail = Robolectric.buildActivity(ValueNumberDetilAtivity.class, open).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(detail).contains("城市日报"));
        // No toast at all, so opening n1 showed no error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readAuthorityAccountNews() throws Exception {
        Intent open = new Intent().putExtra("title", "合肥发布").putExtra("id", "qa1").putExtra("accountName", "合肥发布");
        QYMessageListActivity list = Robolectric.buildActivity(QYMessageListActivity.class, open).setup().get();
        AppRun.settle(1.5);
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // Account qa1 lists exactly one news row.
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
