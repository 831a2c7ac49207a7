/*
 * Drives PersonalCenterActivity under Robolectric against the in-process server that AppRun starts
 * once for the class, and checks results both on screen and in the server's store. open launches
 * the centre for a uid passed as the "uid" extra. report presses the title's right button and then
 * the report entry in the popup that appears. One test first posts a comment through
 * CircleDetillActivity, then opens the signed-in user's own centre to find that comment there.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltetor.bean.QueryTipoffListBean.DataBean.TipoffListBean;
import com.eltetor.ui.MApplication;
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

/** A user's personal centre: header and posts, reporting the user, and not reporting oneself. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Runs the full setup lifecycle with the uid extra, then settles for 1.5 seconds so the header
     * and posts the callers assert on are already shown when it returns.
     */
    private static PersonalCenterActivity open(String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("uid", uid);
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        AppRun.settle(1.5);
        return a;
    }

    private static void report(PersonalCenterActivity a) throws Exception {
        a.findViewById(R.id.title_right).performClick();
        // The menu is a PopupWindow rather than a view of the activity, so its content is reached
        // through the application shadow's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.report_user).performClick();
        AppRun.settle(1);
    }

    @Test
    public void readPersonalCentre() throws Exception {
        String texts = AppRun.texts(open("bu2")).toString();
        assertTrue(texts, texts.contains("热心市民") && texts.contains("爱拍城市角落"));
        assertTrue(texts, texts.contains("外滩今晚人很多"));
    }

    @Test
    public void newUserCentreShowsTheirComment() throws Exception {
        AppRun.signIn("13930000033");
        // The detail screen gets stored tip-off b2, converted to TipoffListBean with Gson, as its
        // "data" extra, plus position 0.
        Intent tipoff = new Intent(RuntimeEnvironment.getApplication(), CircleDetillActivity.class).putExtra("pos", 0)
                .putExtra("data", new Gson().fromJson(Server.store().find("tipoffs", "tipoffId", "b2"), TipoffListBean.class));
        CircleDetillActivity a = Robolectric.buildActivity(CircleDetillActivity.class, tipoff).setup().get();
        AppRun.settle(1);
        ((EditText) a.findViewById(R.id.comment_info)).setText("第一次来评论");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        // The centre is opened for the id of the user signed in at the start, so the comment just
        // sent must show on their own page.
        String texts = AppRun.texts(open(MApplication.getUserInfo().getUserId())).toString();
        assertTrue(texts, texts.contains("第一次来评论"));
    }

    @Test
    public void reportUser() throws Exception {
        AppRun.signIn("13930000031");
        // Counting before and comparing after keeps the check true whatever reports other tests in
        // the class have already stored.
        int before = Server.store().all("userReports").size();
        report(open("bu2"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Server.store().all("userReports").size());
    }

    @Test
    public void cannotReportOneself() throws Exception {
        AppRun.signIn("13930000032");
        // Opening the centre of the signed-in user makes the report target the reporter, which
        // must give the refusal toast.
        report(open(MApplication.getUserInfo().getUserId()));
        assertEquals("不能举报自己", ShadowToast.getTextOfLatestToast());
    }
}
