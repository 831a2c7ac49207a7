/*
 * Opens the news detail screen with only an item id and checks what it does through the test
 * server: show the text, collect and uncollect, post a comment from its popup, and take praise and
 * video requests from its page through the TodayCity JavaScript bridge. Bridge calls are made
 * directly on the Java object that Robolectric's WebView shadow holds. This works because page
 * scripts do not run here. The results are then checked in the store, in toasts, or in the last
 * URL the WebView loaded.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltetor.bean.NewsEntity;
import com.eltetor.ui.MApplication;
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

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens a news item as the lists do: the "news" extra with its id. */
    static NewsDetailActivity open(String id) throws Exception {
        // Only the id is set; readNewsDetail shows that the screen still finds the item's text, so
        // it loads the rest itself.
        NewsEntity news = new NewsEntity();
        news.setId(id);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news", news);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void readNewsDetail() throws Exception {
        assertTrue(AppRun.texts(open("n2")).contains("周末天气晴好适宜出游"));
    }

    @Test
    public void collectNews() throws Exception {
        AppRun.signIn("13910000001");
        NewsDetailActivity a = open("n2");
        // The star is clicked after open has already settled, so the item is loaded when it is
        // collected.
        a.findViewById(R.id.action_star).performClick();
        AppRun.settle(1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        String me = MApplication.getUserInfo().getUserId();
        // Exactly one collection for this user and item: a single click must add one record and no
        // duplicate.
        assertEquals(1, Server.store().all("collections").stream()
                .filter(c -> me.equals(c.get("userId").getAsString()) && "n2".equals(c.get("objectId").getAsString())).count());
    }

    @Test
    public void commentOnNews() throws Exception {
        AppRun.signIn("13910000002");
        NewsDetailActivity a = open("n2");
        a.findViewById(R.id.action_edit).performClick();
        // The comment box opens as a PopupWindow, not a dialog, so it is reached through the
        // application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_popup_comment)).setText("出游好天气");
        popup.getContentView().findViewById(R.id.tv_popup_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Checks the stored comment text, since the toast alone does not prove the server saved
        // it.
        assertTrue(Server.store().all("comments").stream().anyMatch(c -> "出游好天气".equals(c.get("comment").getAsString())));
    }

    /** The page's praise control calls the praise bridge; the activity hands the result back to the page. */
    @Test
    public void praiseNewsFromPage() throws Exception {
        AppRun.signIn("13910000008");
        NewsDetailActivity a = open("n2");
        // Read before praising, so the check below expects exactly one more.
        long before = Server.store().find("news", "id", "n2").get("praiseCnt").getAsLong();
        // Reads the page bundled in the assets, because the test calls the bridge itself instead
        // of running the page; this guards the call and the callback the test relies on.
        String page = new String(a.getAssets().open("newDetailClient.html").readAllBytes(), "UTF-8");
        assertTrue(page.contains("TodayCity.praise(info.id, '0', '0')") && page.contains("function praiseResult()"));
        WebView web = a.findViewById(R.id.wb_details);
        ((NewsDetailActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("TodayCity")).praise("n2", "0", "0");
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().find("news", "id", "n2").get("praiseCnt").getAsLong());
        // The activity returns the result by loading a javascript: URL that runs praiseResult in
        // the page.
        assertEquals("javascript:praiseResult()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void collectAgainCancels() throws Exception {
        AppRun.signIn("13910000007");
        // Two separate screens are opened; the second finds the item already collected, so its
        // star click removes the collection.
        open("n4").findViewById(R.id.action_star).performClick();
        AppRun.settle(1);
        open("n4").findViewById(R.id.action_star).performClick();
        AppRun.settle(1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        String me = MApplication.getUserInfo().getUserId();
        // No collection at all may remain for this user, so cancelling must not leave a stale or
        // duplicate row.
        assertTrue(Server.store().all("collections").stream().noneMatch(c -> me.equals(c.get("userId").getAsString())));
    }

    /** A video on the page opens the player with its trimmed address: http plays and a tap on it shows then hides the controls; ftp is refused. */
    @Test
    public void playVideoFromPage() throws Exception {
        NewsDetailActivity a = open("n2");
        NewsDetailActivity.JavaScriptInterface page = (NewsDetailActivity.JavaScriptInterface)
                shadowOf((WebView) a.findViewById(R.id.wb_details)).getJavascriptInterface("TodayCity");
        String url = Server.store().find("videos", "id", "v1").get("playUrl").getAsString();
        // The address is padded with spaces; the started intent must carry it trimmed.
        page.showVedio(" " + url + " ");
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(url, it.getStringExtra("path"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, it).setup().get();
        // No toast: the player accepted the http address.
        assertNull(ShadowToast.getLatestToast());
        View controls = player.findViewById(R.id.sb_detail_play_progress);
        // The first tap on the controller area shows the progress bar and the second tap hides it
        // again.
        player.findViewById(R.id.rl_controller).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        player.findViewById(R.id.rl_controller).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        page.showVedio("ftp://files/v1.mp4");
        // The player, not the page, rejects the ftp address, so the refusal toast shows only once
        // the player activity is built.
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!", ShadowToast.getTextOfLatestToast());
    }
}
