/*
 * Covers the gallery, the big-picture viewer, joke details with their praise, and the plain web
 * page screen. Screens get their item as the lists send it: the news helper parses the server's
 * stored item into a NewsEntity with Gson, and the with helper puts it in the "news" extra. Praise
 * tests compare the stored count, and for jokes the local news cache, before and after a click.
 * The last test drives the web page's client callbacks by hand to check which pages the JavaScript
 * bridge gives the user's data to.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eltetor.bean.NewsEntity;
import com.eltetor.db.NewsCacheManager;
import com.google.gson.Gson;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** Gallery, picture viewer, joke detail and web page screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** A list item as the lists hand it over: the news entity parsed from the server's item. */
    static NewsEntity news(String id) throws Exception {
        // Gson maps every field of the stored item, so these screens get the full entity, not only
        // an id as in NewsDetailActivityTest.open.
        return new Gson().fromJson(Server.store().find("news", "id", id), NewsEntity.class);
    }

    static Intent with(Class<?> screen, String id) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("news", news(id));
    }

    @Test
    public void browseGallery() throws Exception {
        AtlasActivity a = Robolectric.buildActivity(AtlasActivity.class, with(AtlasActivity.class, "n3")).setup().get();
        AppRun.settle(1);
        // Item n3 is a gallery of three pictures, so the pager must have three pages.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.atlas_viewpager)).getAdapter().getCount());
    }

    @Test
    public void collectGallery() throws Exception {
        AppRun.signIn("13910000005");
        AtlasActivity a = Robolectric.buildActivity(AtlasActivity.class, with(AtlasActivity.class, "n3")).setup().get();
        AppRun.settle(1);
        a.findViewById(R.id.atlas_star).performClick();
        AppRun.settle(1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starBeforeGalleryLoadsDoesNotCrash() throws Exception {
        AppRun.signIn("13910000006");
        AtlasActivity a = Robolectric.buildActivity(AtlasActivity.class, with(AtlasActivity.class, "n3")).setup().get();
        // Clicked with no settle after setup, while the gallery is still loading; the screen must
        // survive this and still end with all three pages.
        a.findViewById(R.id.atlas_star).performClick();
        AppRun.settle(1);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.atlas_viewpager)).getAdapter().getCount());
    }

    @Test
    public void viewBigPictures() throws Exception {
        ArrayList<HashMap<String, Object>> images = new ArrayList<>();
        for (String url : new String[]{"a.png", "b.png"}) {
            HashMap<String, Object> m = new HashMap<>();
            // Reuses the first item's thumbnail address and swaps the n1.png file name for a.png
            // or b.png, so both images come from the same server path.
            m.put("data", Server.store().all("news").get(0).get("thumbnail").getAsString().replace("n1.png", url));
            images.add(m);
        }
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Index 1 of two images opens on the second one, which the counter shows one-based as 2/2.
        BigPictureActivity.skipTo(caller, images, 1, false);
        Intent it = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        BigPictureActivity a = Robolectric.buildActivity(BigPictureActivity.class, it).setup().get();
        assertTrue(AppRun.texts(a).contains("2/2"));
    }

    @Test
    public void praiseJoke() throws Exception {
        // Read before the screen opens, so the check below expects exactly one praise more.
        long before = Server.store().find("news", "id", "n6").get("praiseCnt").getAsLong();
        JokeDetailActivity a = Robolectric.buildActivity(JokeDetailActivity.class, with(JokeDetailActivity.class, "n6")).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(a).contains("程序员的早餐是一杯咖啡和一个bug。"));
        a.findViewById(R.id.item_good).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().find("news", "id", "n6").get("praiseCnt").getAsLong());
    }

    @Test
    public void praiseJokeUpdatesCachedCount() throws Exception {
        NewsCacheManager cache = NewsCacheManager.getInstance();
        NewsEntity joke = news("n6");
        // Puts the joke into the local cache first, so the praise click has a cached copy to
        // update.
        cache.saveJoker(new ArrayList<>(java.util.Arrays.asList(joke)));
        JokeDetailActivity a = Robolectric.buildActivity(JokeDetailActivity.class, with(JokeDetailActivity.class, "n6")).setup().get();
        AppRun.settle(1);
        a.findViewById(R.id.item_good).performClick();
        AppRun.settle(1);
        // Reads the cached joke back; its count must be one more than the one parsed from the
        // server before the click.
        assertEquals(joke.getPraiseCnt() + 1, cache.getNewsByChannelId(4, null, 0L, 0).get(0).getPraiseCnt());
    }

    @Test
    public void openWebPage() throws Exception {
        String url = Server.store().find("news", "id", "n1").get("link").getAsString();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("title", "地铁");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        AppRun.settle(0.5);
        // The WebView must load exactly the address passed in the extra.
        assertEquals(url, org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(R.id.service_use_browser_webview)).getLastLoadedUrl());
    }

    /** The bridge hands the signed-in user's profile and token to the app's own pages, not to a page linked from them. */
    @Test
    public void webPageBridgeGivesUserToOwnPagesOnly() throws Exception {
        AppRun.signIn("13910000031");
        String url = Server.store().find("news", "id", "n1").get("link").getAsString();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("title", "地铁");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        android.webkit.WebView web = a.findViewById(R.id.service_use_browser_webview);
        WebViewActivity.JavaScriptInterface bridge = (WebViewActivity.JavaScriptInterface) org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("TodayCity");
        // The user id is taken from the preferences that signIn filled, to look for it in the
        // bridge's answer.
        String userId = com.ZalvoLix.util.LSharePreference.getInstance(a).getString("user_id");
        // The client's onPageStarted is called by hand to act as a navigation; for the item's own
        // link the bridge must include the user id.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(bridge.getUserInfo().contains(userId));
        // A page at an outside address must not get the signed-in user's id through the bridge.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.org/page.html", null);
        assertTrue(!bridge.getUserInfo().contains(userId));
    }
}
