/*
 * Each test plays two or more users in turn, switching with signInAs. One user posts a comment,
 * another replies to it, and the first user then opens the notification screen and looks for the
 * reply text. signInAs waits until MApplication reports a user id other than the one held before,
 * so work is not done under the previous user. notices builds the notification screen and lets its
 * load settle. The last test checks that a user with no replies sees the empty panel.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.bean.CommentBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.BoomDetailActivityTest;
import com.eltetor.ui.activity.CommentListActivity;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Replies to my comments (回复我的), in the notification screen. */
@RunWith(RobolectricTestRunner.class)
public class ReplyMeFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static void signInAs(String phone) throws Exception {
        // The id held before signing in is kept so the wait below can tell the new user from the
        // previous one.
        String before = MApplication.getUserInfo().getUserId();
        AppRun.signIn(phone);
        // Waits up to 10 for a non-null id that differs from before.
        AppRun.until(() -> MApplication.getUserInfo().getUserId() != null
                && !MApplication.getUserInfo().getUserId().equals(before), 10);
    }

    private static NotifyCationActivity notices() throws Exception {
        NotifyCationActivity a = Robolectric.buildActivity(NotifyCationActivity.class).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void readReplyToMyComment() throws Exception {
        signInAs("13931000041");
        BoomDetailActivity a = BoomDetailActivityTest.open("b2");
        ((EditText) a.findViewById(R.id.comment_info)).setText("几点修好？");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000042");
        BoomDetailActivity b = BoomDetailActivityTest.open("b2");
        ListView list = (ListView) b.findViewById(R.id.mListView);
        // Starts after the header rows. The CommentBean check skips any other kind of item, so
        // only the comment with the first user's text is clicked.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object c = list.getAdapter().getItem(i);
            if (c instanceof CommentBean && "几点修好？".equals(((CommentBean) c).getComment()))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        AppRun.settle(0.5);
        ((EditText) b.findViewById(R.id.comment_info)).setText("已经修好了");
        b.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000041");
        assertTrue(AppRun.texts(notices()).toString().contains("已经修好了"));
    }

    private static CommentListActivity comments(Intent it) throws Exception {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, it).setup().get();
        AppRun.settle(1.5);
        return a;
    }

    /** A reply posted on a comment's reply list (its parent is my comment) shows, with its date. */
    @Test
    public void readReplyFromCommentList() throws Exception {
        // The same intent, with id v1, isFirstComment true and type 20, opens the comment list for
        // both users.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("id", "v1").putExtra("isFirstComment", true).putExtra("type", 20);
        signInAs("13931000044");
        CommentListActivity mine = comments(video);
        ((EditText) mine.findViewById(R.id.comment_info)).setText("在哪里拍的？");
        mine.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000045");
        RecyclerView rows = (RecyclerView) comments(video).findViewById(R.id.recycleview);
        // The row whose tv_content shows the first user's comment is clicked, which starts that
        // comment's reply list.
        for (int i = 0; i < rows.getChildCount(); i++)
            if ("在哪里拍的？".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString()))
                rows.getChildAt(i).performClick();
        // The reply list's intent is taken from the application's shadow, and it opens a second
        // CommentListActivity.
        CommentListActivity replies = comments(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) replies.findViewById(R.id.comment_info)).setText("湖边");
        replies.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000044");
        List<String> texts = AppRun.texts(notices());
        assertTrue(texts.toString(), texts.contains("湖边"));
        // Expects one text shaped as a four-digit year, two-digit month and day, then hours,
        // minutes and seconds, all separated by dashes, one space and colons.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    }

    @Test
    public void noRepliesShowsEmptyPanel() throws Exception {
        signInAs("13931000043");
        // A user who never commented has no replies, so the empty panel must be visible.
        assertEquals(View.VISIBLE, notices().findViewById(R.id.ll_no_data).getVisibility());
    }
}
