/*
 * Drives CommentActivity for video v2 and checks three places after a signed-in user posts a
 * comment: the toast, the on-screen list and the server store's comments. AppRun.server() runs
 * once for the class, before any test.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideosDetailEntity;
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
public class CommentActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void commentOnVideo() throws Exception {
        AppRun.signIn("13920000003");
        VideoBean v = new VideoBean();
        v.setId("v2");
        v.setVideoId("v2");
        // Both extras are passed the way the screen is opened elsewhere. The VideosDetailEntity is
        // left empty, so the id v2, set on both fields of the VideoBean, is the only data given.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("bean", new VideosDetailEntity()).putExtra("video", v);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, it).setup().get();
        assertTrue(AppRun.texts(a).contains("发送"));
        ((EditText) a.findViewById(R.id.comment_info)).setText("延时拍得真好");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Exactly one row means v2 had no comments before this post. Seeded comments on v2, or an
        // earlier post to it in the same store, would make this count fail.
        assertEquals(1, ((ListView) a.findViewById(R.id.mListView)).getAdapter().getCount());
        // The store check matches on both objectId and text, so it proves the comment was saved
        // against v2 and not only shown.
        assertTrue(Server.store().all("comments").stream().anyMatch(c -> "v2".equals(c.get("objectId").getAsString())
                && "延时拍得真好".equals(c.get("comment").getAsString())));
    }
}
