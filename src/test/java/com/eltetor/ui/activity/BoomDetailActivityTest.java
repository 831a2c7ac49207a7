/*
 * Opens BoomDetailActivity against the test server and checks its comments, commenting, picture
 * tiles, the picture browser and sharing. open passes the stored tip-off as a BoomEntity under
 * "boom", as the lists do. The test that opens by notice instead passes only an id and leaves the
 * loading to the screen. comments counts rows in the wrapped adapter, so header views are not
 * counted. Several tests read results from the server store or from Fresco's disk cache instead of
 * from the views.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.bean.BoomEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tip-off's detail (爆料详情): its comments, commenting, and browsing its pictures. */
@RunWith(RobolectricTestRunner.class)
public class BoomDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens the detail as the tip-off lists do: the list item as "boom". */
    public static BoomDetailActivity open(String tipoffId) throws Exception {
        // The server's stored row becomes the BoomEntity the screen expects, through Gson.
        BoomEntity boom = new Gson().fromJson(Server.store().find("tipoffs", "tipoffId", tipoffId), BoomEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoomDetailActivity.class).putExtra("boom", boom);
        BoomDetailActivity a = Robolectric.buildActivity(BoomDetailActivity.class, intent).setup().get();
        AppRun.settle(1);
        return a;
    }

    static int comments(BoomDetailActivity a) {
        // The list has header views, so its adapter is a HeaderViewListAdapter. Only the wrapped
        // adapter counts comments.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.mListView)).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void readTipoffWithComments() throws Exception {
        BoomDetailActivity a = open("b3");
        // The detail shows b3's text, and its comments loaded.
        assertTrue(AppRun.texts(a).toString().contains("巷子口的老店鸭血粉丝汤"));
        assertTrue(comments(a) > 0);
    }

    @Test
    public void commentOnTipoff() throws Exception {
        AppRun.signIn("13931000031");
        BoomDetailActivity a = open("b2");
        int before = comments(a);
        ((EditText) a.findViewById(R.id.comment_info)).setText("信号灯已经修好了");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment appears in the list without reopening the screen, and the server stored
        // it.
        assertEquals(before + 1, comments(a));
        assertTrue(Server.store().all("comments").toString().contains("信号灯已经修好了"));
    }

    @Test
    public void commentNeedsSignIn() throws Exception {
        BoomDetailActivity a = open("b2");
        ((EditText) a.findViewById(R.id.comment_info)).setText("路过");
        a.findViewById(R.id.comment_send).performClick();
        // Without a sign-in, sending opens LoginActivity. No request is made, so no settle is
        // needed.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openByIdFromNoticeShowsTipoff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoomDetailActivity.class)
                .putExtra("id", "b2").putExtra("detailType", 1);
        // Opened by "id" with detailType 1 and no "boom", the screen must fetch the tip-off
        // itself, which is why the wait is longer.
        BoomDetailActivity a = Robolectric.buildActivity(BoomDetailActivity.class, intent).setup().get();
        AppRun.settle(1.5);
        assertTrue(AppRun.texts(a).toString().contains("长江路与金寨路口信号灯故障"));
    }

    @Test
    public void browseTipoffPictures() throws Exception {
        BoomDetailActivity a = open("b3");
        ViewGroup images = (ViewGroup) a.findViewById(R.id.images_layout);
        // The first picture tile starts the picture browser. That intent is then replayed into a
        // real BrowsePicActivity.
        images.getChildAt(0).performClick();
        Intent browse = shadowOf(a).getNextStartedActivity();
        BrowsePicActivity b = Robolectric.buildActivity(BrowsePicActivity.class, browse).setup().get();
        AppRun.settle(0.5);
        assertEquals(1, ((ViewPager) b.findViewById(R.id.bp_viewpager)).getAdapter().getCount());
        // One picture gives one page, with the counter showing "1/1".
        assertEquals("1/1", ((TextView) b.findViewById(R.id.tv_number)).getText().toString());
    }

    /** A tip-off of two pictures: each tile asks for its own picture, not the cover. */
    @Test
    public void tipoffTilesLoadTheirOwnPictures() throws Exception {
        // The test server's base URL, used to build picture addresses it can serve.
        String host = System.getProperty(Server.PROPERTY);
        // A copy, so the stored b2 used by other tests stays unchanged.
        JsonObject boom = Server.store().find("tipoffs", "tipoffId", "b2").deepCopy();
        boom.addProperty("tipoffId", "b2-pictures");
        // The cover gets an address different from both tiles, so loading the cover cannot satisfy
        // the assertions.
        boom.addProperty("cover", host + "img/b2-cover.png");
        JsonArray images = new JsonArray();
        for (String n : new String[]{"b2-1", "b2-2"}) {
            JsonObject image = new JsonObject();
            image.addProperty("image", host + "img/" + n + ".png");
            images.add(image);
        }
        boom.add("images", images);
        Server.store().add("tipoffs", boom);
        open("b2-pictures");
        Uri first = Uri.parse(host + "img/b2-1.png"), second = Uri.parse(host + "img/b2-2.png");
        // Waits up to 5 for the second picture to reach the disk cache. The first is then checked
        // too, so both tiles must have requested their own address.
        AppRun.until(() -> Fresco.getImagePipeline().isInDiskCacheSync(second), 5);
        assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(first));
        assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(second));
    }

    /** b2 has no picture: WeChat still gets the share, and its failure (no app here) is shown. */
    @Test
    public void shareTipoffWithoutPictureToWechat() throws Exception {
        // b2 has no picture, so the share is sent without an image.
        BoomDetailActivity a = open("b2");
        a.findViewById(R.id.tv_boom_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlyt_share2wx).performClick();
        AppRun.settle(0.5);
        // No WeChat app is installed here, so the share fails, and the toast reports the failure.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败:"));
    }
}
