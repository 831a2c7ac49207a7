/*
 * Drives the reply-message screen under Robolectric against the test server that AppRun starts
 * before the class runs. The first test signs in as a user who already has a reply and waits for
 * it to be listed. It then answers through the comment dialog and checks that the answer reaches
 * the server's comments store. The second test posts a top-level comment on video v1 as a fresh
 * user and checks that the message list stays empty. Each test calls AppRun.signIn before building
 * an activity, so the screen loads as that user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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

/** Replies to my comments: the list shows them and a reply goes back to the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so both tests use the same server that
        // AppRun.server sets up.
        AppRun.server();
    }

    @Test
    public void replyToMessage() throws Exception {
        AppRun.signIn("13800000002");
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // The list fills from a server call after setup returns, so the test polls with the limit
        // of 10 passed to until; the assert that follows prints every text on screen if the reply
        // never shows.
        AppRun.until(() -> AppRun.texts(a).contains("原评论: 城市作者"), 10);
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).contains("原评论: 城市作者"));
        // Opens the reply dialog; the next two lines reach it through
        // ShadowDialog.getLatestDialog, so no other dialog may open in between.
        a.findViewById(R.id.im_comment).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_talk)).setText("谢谢捧场");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_talk_send).performClick();
        // The success toast only shows that the app took the answer, so the store check below
        // confirms that the server really holds it.
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.store().all("comments").toString().contains("谢谢捧场"));
    }

    /** After my own top-level comment, other users' top-level comments are not listed as replies to me. */
    @Test
    public void othersTopLevelCommentsAreNoReplies() throws Exception {
        AppRun.signIn("13800000091");
        // The extras name the video and mark the comment as top-level, the case in which the user
        // comments without replying to anyone.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("id", "v1").putExtra("isFirstComment", true).putExtra("type", 20);
        CommentListActivity c = Robolectric.buildActivity(CommentListActivity.class, video).setup().get();
        // Lets the comment screen finish loading before its input is filled.
        AppRun.settle(1.5);
        ((EditText) c.findViewById(R.id.comment_info)).setText("延时拍了多久？");
        c.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        // Built only after the comment was sent and settled, so the message list is fetched with
        // that comment already on the server.
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        AppRun.settle(1.5);
        // Zero rows: the user's own top-level comment must not turn other users' comments on v1
        // into replies.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }
}
