/*
 * Drives the circle detail screen with tip-offs stored in Server.store() under ids such as "b1" to
 * "b3". open() turns a stored record into a TipoffListBean and passes it as the "data" extra. The
 * tests then comment, reply through the comment list screen, praise, and open the author's page,
 * checking both the screen and the store. Tests that praise sign in different numbers, since a
 * second praise by the same user fails.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.bean.QueryTipoffListBean.DataBean.TipoffListBean;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowToast;

/** The circle's detail screen: comments, praise, the author's page; one praise per user. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetillActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens a tip-off's detail the way the circle list does: the list item as "data". */
    private static CircleDetillActivity open(String tipoffId) throws Exception {
        // Gson maps the stored JSON onto the bean, so the extra carries the record as the store
        // holds it now.
        JsonObject t = Server.store().find("tipoffs", "tipoffId", tipoffId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetillActivity.class)
                .putExtra("data", new Gson().fromJson(t, TipoffListBean.class)).putExtra("pos", 0);
        CircleDetillActivity a = Robolectric.buildActivity(CircleDetillActivity.class, intent).setup().get();
        // Settles one second so the comment list can load before the caller counts rows.
        AppRun.settle(1);
        return a;
    }

    @Test
    public void commentOnTipoff() throws Exception {
        AppRun.signIn("13930000001");
        CircleDetillActivity a = open("b2");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycleview);
        // Rows are counted before commenting, because the new comment must add exactly one.
        int before = list.getAdapter().getItemCount();
        // ll_comment opens the input, and the short settle lets it show before text is entered.
        a.findViewById(R.id.ll_comment).performClick();
        AppRun.settle(0.1);
        ((EditText) a.findViewById(R.id.comment_info)).setText("路口已经有交警在指挥");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1.5);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertTrue(Server.store().all("comments").toString().contains("路口已经有交警在指挥"));
    }

    /** Circle → a tip-off → another user's comment → its replies: a reply is stored and shown. */
    @Test
    public void replyToCommentOnTipoff() throws Exception {
        AppRun.signIn("13930000004");
        RecyclerView list = (RecyclerView) open("b3").findViewById(R.id.recycleview);
        // Clicks the row whose content matches the other user's comment; that click starts the
        // replies screen.
        for (int i = 0; i < list.getChildCount(); i++)
            if ("看着就饿了！".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString()))
                list.getChildAt(i).performClick();
        // The detail activity is not kept in a variable, so the started intent is read from the
        // application shadow.
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, it).setup().get();
        AppRun.settle(1);
        ((EditText) replies.findViewById(R.id.comment_info)).setText("排队的人也多");
        replies.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1.5);
        // The reply shows as the new text, then "//", the author's name, ":" and the original
        // comment. On failure the message prints every text on the screen.
        assertTrue(AppRun.texts(replies).toString(), AppRun.texts(replies).contains("排队的人也多//城市小编:看着就饿了！"));
    }

    @Test
    public void praiseTipoff() throws Exception {
        AppRun.signIn("13930000002");
        CircleDetillActivity a = open("b1");
        TextView count = (TextView) a.findViewById(R.id.tv_dz);
        // praiseNum is read from the store before the click. If it were 3, both the store and
        // tv_dz would have to show 4 afterwards.
        int before = Server.store().find("tipoffs", "tipoffId", "b1").get("praiseNum").getAsInt();
        a.findViewById(R.id.ll_dz).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().find("tipoffs", "tipoffId", "b1").get("praiseNum").getAsInt());
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }

    @Test
    public void openAuthorPage() throws Exception {
        CircleDetillActivity a = open("b3");
        a.findViewById(R.id.iv_icon).performClick();
        Intent author = shadowOf(a).getNextStartedActivity();
        // The author's uid "bu2" comes from the stored b3 tip-off that open() passed in.
        assertEquals("bu2", author.getStringExtra("uid"));
        ReleaseActivity page = Robolectric.buildActivity(ReleaseActivity.class, author).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(page).contains("热心市民"));
    }

    @Test
    public void praiseOnlyOncePerUser() throws Exception {
        AppRun.signIn("13930000003");
        // b3 is opened twice as two separate activities. The second praise by the same user must
        // show the failure toast and leave the count at after.
        open("b3").findViewById(R.id.ll_dz).performClick();
        AppRun.settle(1);
        int after = Server.store().find("tipoffs", "tipoffId", "b3").get("praiseNum").getAsInt();
        open("b3").findViewById(R.id.ll_dz).performClick();
        AppRun.settle(1);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertEquals(after, Server.store().find("tipoffs", "tipoffId", "b3").get("praiseNum").getAsInt());
    }

    @Test
    public void blankCommentIsNotSent() throws Exception {
        AppRun.signIn("13930000001");
        CircleDetillActivity a = open("b2");
        // Stored comments are counted first, so the test can show that a blank comment adds none.
        int before = Server.store().all("comments").size();
        ((EditText) a.findViewById(R.id.comment_info)).setText("   ");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(0.5);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Server.store().all("comments").size());
    }
}
