/*
 * Opens CommentsDetailActivity for news items through open(), which sends a NewsEntity with
 * channel type "5" and an int type extra. The screen is then checked for reading, posting and
 * praising against the store's news and comments. The comment tests pass type 0 and the praise
 * tests pass type 1. Praise is measured in the stored praiseCnt, and a second praise of the same
 * item must be refused with the count left unchanged.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eltetor.bean.NewsEntity;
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
public class CommentsDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens the comments of a news item as NewsDetailActivity does (channel type 5). */
    static CommentsDetailActivity open(String id, int type) throws Exception {
        NewsEntity news = new NewsEntity();
        news.setId(id);
        news.setChannelType("5");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CommentsDetailActivity.class)
                .putExtra("news", news).putExtra("type", type);
        CommentsDetailActivity a = Robolectric.buildActivity(CommentsDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void readComments() throws Exception {
        assertTrue(AppRun.texts(open("n1", 0)).contains("终于通车了，出行方便多了。"));
    }

    @Test
    public void postComment() throws Exception {
        AppRun.signIn("13910000003");
        CommentsDetailActivity a = open("n4", 0);
        ((EditText) a.findViewById(R.id.comment_info)).setText("公园很漂亮");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The posted comment is checked on a newly opened screen, so it has to come back from the
        // server and not only from the first screen's list.
        assertTrue(AppRun.texts(open("n4", 0)).contains("公园很漂亮"));
    }

    @Test
    public void praiseNews() throws Exception {
        // praiseCnt is read before the screen opens, so the check is relative. A stored 7, for
        // example, must become 8 after one click.
        long before = Server.store().find("news", "id", "n5").get("praiseCnt").getAsLong();
        CommentsDetailActivity a = open("n5", 1);
        a.findViewById(R.id.tv_vote_zan).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().find("news", "id", "n5").get("praiseCnt").getAsLong());
    }

    @Test
    public void praiseOnlyOnce() throws Exception {
        open("n4", 1).findViewById(R.id.tv_vote_zan).performClick();
        AppRun.settle(1);
        // The count after the first praise is the baseline, so the test does not depend on what n4
        // started with.
        long after = Server.store().find("news", "id", "n4").get("praiseCnt").getAsLong();
        // A second screen for the same item must refuse the praise. The latest toast changes, and
        // the stored count must still equal the baseline.
        open("n4", 1).findViewById(R.id.tv_vote_zan).performClick();
        AppRun.settle(1);
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast());
        assertEquals(after, Server.store().find("news", "id", "n4").get("praiseCnt").getAsLong());
    }
}
