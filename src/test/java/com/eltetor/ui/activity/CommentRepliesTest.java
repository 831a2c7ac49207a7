/*
 * Exercises two comment screens for video v1 against the server store. ToComentDetailActivity is
 * the reply page of the seeded comment acc-c3, and CommentListActivity is the list of first-level
 * comments. replies() and videoComments() build each screen with the intent extras its callers
 * pass, then settle. The tests post, read back, check that opening writes nothing, or check that
 * sending needs a sign-in. Each posting test signs in with its own phone number.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.eltetor.bean.CommentBean;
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

/** A video's comment list (type 20) and the reply page of one comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepliesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** The reply page as VideosDetailActivity opens it for the seeded comment on video v1. */
    private static ToComentDetailActivity replies() throws Exception {
        // The seeded comment is read from the store and turned into a CommentBean with Gson, so
        // the extras below carry the text, uid and _id the store holds. If acc-c3 is missing, c is
        // null and the getters below throw.
        CommentBean c = new Gson().fromJson(Server.store().find("comments", "commentId", "acc-c3"), CommentBean.class);
        // comment_type "20" is the same type the video comment list below is opened with.
        // comment_id is the stored _id of the comment being answered.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ToComentDetailActivity.class)
                .putExtra("boomid", "v1").putExtra("comment", c.getComment()).putExtra("commentuser", c.getUid())
                .putExtra("comentBean", c).putExtra("comment_type", "20").putExtra("comment_id", c.get_id());
        ToComentDetailActivity a = Robolectric.buildActivity(ToComentDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        return a;
    }

    /** The list as GreatVideoActivity opens it: first-level comments of video v1. */
    private static CommentListActivity videoComments() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("videoId", "v1").putExtra("id", "v1").putExtra("commentObjectName", "城市延时摄影")
                .putExtra("isFirstComment", true).putExtra("type", 20);
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, it).setup().get();
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void replyToComment() throws Exception {
        AppRun.signIn("13911000004");
        ToComentDetailActivity a = replies();
        assertTrue(AppRun.texts(a).contains("城市作者的评论"));
        ((EditText) a.findViewById(R.id.comment_info)).setText("同感");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A fresh reply page is built so the reply is read back from the server rather than from
        // the first page's local list. Only the prefix, the reply text followed by "//城市作者:", is
        // checked, so whatever follows the colon may change freely.
        assertTrue(AppRun.texts(replies()).stream().anyMatch(t -> t.startsWith("同感//城市作者:")));
    }

    @Test
    public void openingRepliesStoresNothing() throws Exception {
        // The count is taken before opening the page, so an unchanged size shows that loading
        // replies adds nothing to the comments collection.
        int before = Server.store().all("comments").size();
        replies();
        assertEquals(before, Server.store().all("comments").size());
    }

    @Test
    public void replyNeedsLogin() throws Exception {
        // This test signs nobody in itself, and the send click is expected to start LoginActivity
        // instead of posting.
        ToComentDetailActivity a = replies();
        ((EditText) a.findViewById(R.id.comment_info)).setText("同感");
        a.findViewById(R.id.comment_send).performClick();
        assertEquals(LoginActivity.class.getName(), org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readVideoComments() throws Exception {
        // The seeded comment text on v1 must be among the list's visible texts once it has loaded.
        assertTrue(AppRun.texts(videoComments()).contains("拍得真好看"));
    }

    @Test
    public void commentOnVideo() throws Exception {
        AppRun.signIn("13911000005");
        CommentListActivity a = videoComments();
        // The row count is taken before posting, so the check stays relative. If earlier tests
        // left 3 rows, 4 are expected, whatever v1 started with.
        int before = ((RecyclerView) a.findViewById(R.id.recycleview)).getAdapter().getItemCount();
        ((EditText) a.findViewById(R.id.comment_info)).setText("延时拍得好");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1.5);
        assertEquals(before + 1, ((RecyclerView) a.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        assertTrue(AppRun.texts(a).contains("延时拍得好"));
    }
}
