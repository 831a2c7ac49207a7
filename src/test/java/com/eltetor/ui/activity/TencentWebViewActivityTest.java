/*
 * Tests the Tencent-SDK web screen. First it is opened with the extras the task screen uses for
 * the points mall, and the shown title and loaded url are checked. Then its JavaScriptInterface
 * bridge is called directly after pages are started on the view's client. The bridge must include
 * the signed-in user's id while one of the app's pages is current and leave it out once an outside
 * page starts.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TencentWebViewActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opened as the task screen opens the points mall: title, url and sharing. */
    @Test
    public void openMallPage() throws Exception {
        // The page url is the link stored for news n1, read from the server store.
        String url = Server.store().find("news", "id", "n1").get("link").getAsString();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TencentWebViewActivity.class)
                .putExtra("title", "积分商城").putExtra("url", url).putExtra("allTitle", "积分商城").putExtra("isShare", "1");
        TencentWebViewActivity a = Robolectric.buildActivity(TencentWebViewActivity.class, it).setup().get();
        AppRun.settle(0.5);
        assertTrue(AppRun.texts(a).contains("积分商城"));
        // The WebView's url must equal the url extra unchanged.
        assertEquals(url, ((WebView) a.findViewById(R.id.tencent_webView)).getUrl());
    }

    /** The mall's bridge hands the signed-in user's profile to the app's own pages, not to a page linked from them. */
    @Test
    public void bridgeGivesUserToOwnPagesOnly() throws Exception {
        AppRun.signIn("13910000032");
        String url = Server.store().find("news", "id", "n1").get("link").getAsString();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TencentWebViewActivity.class).putExtra("url", url);
        TencentWebViewActivity a = Robolectric.buildActivity(TencentWebViewActivity.class, it).setup().get();
        WebView web = a.findViewById(R.id.tencent_webView);
        // JavaScriptInterface is an inner class, so an instance needs the activity a to be
        // created.
        TencentWebViewActivity.JavaScriptInterface bridge = a.new JavaScriptInterface();
        // The stored user_id is the value the bridge's answer must contain, then lack.
        String userId = com.ZalvoLix.util.LSharePreference.getInstance(a).getString("user_id");
        // onPageStarted is called directly on the view's client to make the app's page current;
        // the bridge's answer follows the last page started.
        web.getWebViewClient().onPageStarted(web, url, null);
        assertTrue(bridge.getUserInfo().contains(userId));
        // Starting an outside page on the same client must make the same bridge leave the id out.
        web.getWebViewClient().onPageStarted(web, "https://example.org/page.html", null);
        assertTrue(!bridge.getUserInfo().contains(userId));
    }
}
