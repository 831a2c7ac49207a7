/*
 * Robolectric tests of the Mine tab, opened through MainActivity's rbPersonal button, run against
 * the server AppRun.server starts. Sign-in state is set the way a person sets it, through
 * AppRun.signIn or SettingActivity's logout button. Each sign-in test uses its own phone number,
 * and the signed-out test logs out first if a user_id is stored. The helpers open the tab, click
 * an entry and read the activity it starts, or drive the invite-code prompt dialog.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.AboutActivity;
import com.eltetor.ui.activity.CollectionActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.MyAccountActivity;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.eltetor.ui.activity.SettingActivity;
import com.eltetor.ui.activity.TencentWebViewActivity;
import com.google.gson.JsonElement;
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

import java.util.List;

/** The Mine tab: signed out it leads to the login, signed in it shows the user and opens their screens; the invite code. */
@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Each call builds a fresh MainActivity, so it shows the sign-in state current at that moment.
     */
    private static MainActivity mine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbPersonal).performClick();
        AppRun.settle(0.5);
        return main;
    }

    /**
     * Returns the class of the activity the click started; getNextStartedActivity removes it, so
     * repeated calls each see their own click.
     */
    private static String opens(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types a code in the invite-code prompt and confirms; returns the title of the answer's prompt. */
    private static String enterInviteCode(MainActivity main, String code) throws Exception {
        // The prompt's content frame holds the EditText as child 0 and tv_prompt_button2 confirms;
        // after the reply the latest dialog is the answer's prompt, whose title is returned.
        main.findViewById(R.id.menu_writecode).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) prompt.findViewById(R.id.fl_prompt_content)).getChildAt(0)).setText(code);
        prompt.findViewById(R.id.tv_prompt_button2).performClick();
        AppRun.settle(0.5);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_title)).getText().toString();
    }

    @Test
    public void signedOutMineLeadsToLogin() throws Exception {
        // A non-empty user_id means someone is signed in; logging out through SettingActivity
        // gives the signed-out state this test needs.
        if (!LSharePreference.getInstance(RuntimeEnvironment.getApplication()).getString("user_id", "").isEmpty()) {
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            setting.findViewById(R.id.logout_btn).performClick(); // sign out as a person does
        }
        MainActivity main = mine();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("点击登录") && texts.contains("登录有积分"));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.menu_collection));
        assertEquals(LoginActivity.class.getName(), opens(main, R.id.menu_msg));
    }

    @Test
    public void signedInMineShowsUserAndOpensEntries() throws Exception {
        AppRun.signIn("13900300011");
        MainActivity main = mine();
        List<String> texts = AppRun.texts(main);
        // The name is 用户 plus the phone's last four digits: 13900300011 gives 用户0011, and a new
        // user starts at 0 points.
        assertTrue(texts.toString(), texts.contains("用户0011") && texts.contains("积分:0"));
        assertEquals(CollectionActivity.class.getName(), opens(main, R.id.menu_collection));
        assertEquals(NotifyCationActivity.class.getName(), opens(main, R.id.menu_msg));
        assertEquals(AboutActivity.class.getName(), opens(main, R.id.menu_about_us));
    }

    @Test
    public void mallEntryBeforeTheMallIsKnown() throws Exception {
        JsonObject config = Server.store().all("config").get(0);
        // Removing mall from the first config record makes the app meet a config with no mall; the
        // finally puts it back even when an assertion fails, since later tests read the same
        // store.
        JsonElement mall = config.remove("mall");
        MainActivity main;
        try {
            main = mine();
            main.findViewById(R.id.menu_integral_mall).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            AppRun.settle(0.5);
        } finally {
            config.add("mall", mall);
        }
        main.findViewById(R.id.menu_integral_mall).performClick(); // asks for the mall again
        AppRun.settle(0.5);
        // With the mall restored and fetched again by the previous click, this third click must
        // open TencentWebViewActivity.
        assertEquals(TencentWebViewActivity.class.getName(), opens(main, R.id.menu_integral_mall));
    }

    @Test
    public void headerFollowsSignInAndSignOut() throws Exception {
        // The same MainActivity stays open through sign-in and sign-out, so its header must update
        // in place.
        MainActivity main = mine();
        AppRun.signIn("13900300041");
        AppRun.settle(0.5);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("用户0041"));
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_btn).performClick();
        AppRun.settle(0.5);
        assertTrue(AppRun.texts(main).toString(), AppRun.texts(main).contains("点击登录"));
    }

    @Test
    public void accountManageOpensLoginThenAccount() throws Exception {
        assertEquals(LoginActivity.class.getName(), opens(mine(), R.id.account_manage));
        AppRun.signIn("13900300051");
        assertEquals(MyAccountActivity.class.getName(), opens(mine(), R.id.account_manage));
    }

    @Test
    public void enterInviteCode() throws Exception {
        AppRun.signIn("13900300021");
        assertEquals("恭喜您，邀请码填写成功", enterInviteCode(mine(), "CITY01"));
        String me = MApplication.getUserInfo().getUserId();
        // The server must store the accepted code as invitedBy on the signed-in user's record.
        assertEquals("CITY01", Server.store().find("users", "userId", me).get("invitedBy").getAsString());
    }

    @Test
    public void inviteCodeMustExistAndCountsOnce() throws Exception {
        AppRun.signIn("13900300031");
        MainActivity main = mine();
        // An unknown code is refused without using up the one entry: CITY02 is still accepted, and
        // after that even the valid CITY01 is refused.
        assertEquals("邀请码无效", enterInviteCode(main, "NOSUCH1"));
        assertEquals("恭喜您，邀请码填写成功", enterInviteCode(main, "CITY02"));
        assertEquals("您已填写过邀请码", enterInviteCode(main, "CITY01"));
    }
}
