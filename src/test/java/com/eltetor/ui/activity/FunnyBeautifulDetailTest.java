/*
 * Opens FunnyDetailActivity and BeautifulDetailActivity on news item n7 with the intent
 * NewsScreensTest.with builds. Praising, commenting and the close and comment buttons are checked
 * against the store. praises() reads n7's stored praiseCnt, so each praise test compares against
 * its own starting value. Each posting test signs in with its own phone number, so every praise of
 * n7 comes from a different user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The funny-picture and beautiful-picture detail screens, opened with a list's "news" extra. */
@RunWith(RobolectricTestRunner.class)
public class FunnyBeautifulDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static long praises() throws Exception {
        return Server.store().find("news", "id", "n7").get("praiseCnt").getAsLong();
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // NewsScreensTest.with supplies the extras for the given screen class and item id.
        T a = Robolectric.buildActivity(screen, NewsScreensTest.with(screen, "n7")).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void praiseFunnyPicture() throws Exception {
        AppRun.signIn("13911000001");
        long before = praises();
        FunnyDetailActivity a = open(FunnyDetailActivity.class);
        assertTrue(AppRun.texts(a).contains("美图：湖边日落"));
        a.findViewById(R.id.item_good).performClick();
        AppRun.settle(1);
        // One praise click raises the stored count by exactly one.
        assertEquals(before + 1, praises());
        // After praising, a click on item_bad is refused with the toast checked below.
        a.findViewById(R.id.item_bad).performClick();
        assertEquals("您已经赞过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnFunnyPicture() throws Exception {
        AppRun.signIn("13911000002");
        FunnyDetailActivity a = open(FunnyDetailActivity.class);
        ((EditText) a.findViewById(R.id.comment_info)).setText("太美了");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(a).contains("太美了"));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        // No text is typed and nobody is signed in here. The expected toast is the one for empty
        // content.
        open(FunnyDetailActivity.class).findViewById(R.id.comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void praiseBeautifulPictureAndReturnIt() throws Exception {
        AppRun.signIn("13911000003");
        long before = praises();
        BeautifulDetailActivity a = open(BeautifulDetailActivity.class);
        a.findViewById(R.id.ib_beautigul_good).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, praises());
        // Closing after a praise must return a result intent with action 1. A missing extra would
        // read as the default 0.
        a.findViewById(R.id.btn_close).performClick();
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("action", 0));
    }

    @Test
    public void beautifulCommentsNeedLogin() throws Exception {
        // This test signs nobody in, and the comment area is expected to start LoginActivity.
        BeautifulDetailActivity a = open(BeautifulDetailActivity.class);
        a.findViewById(R.id.ll_beautiful_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
