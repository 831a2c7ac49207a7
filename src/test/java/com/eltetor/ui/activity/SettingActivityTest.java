/*
 * Tests the personal settings screen: each test signs a different user in, opens SettingActivity,
 * drives one dialog and reads that user's record back from the server store by phone. prompt fills
 * the first child of the prompt dialog's content frame and confirms; byText walks a view tree
 * depth-first for the TextView with exactly the given text, used where the gender choice is found
 * by its label. An edited value must appear both in the stored user and among the screen's texts.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.ui.MApplication;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Personal settings: each edit reaches the server and the screen; logout clears the user. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static SettingActivity open(String phone) throws Exception {
        AppRun.signIn(phone);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static JsonObject user(String phone) throws Exception {
        return Server.store().find("users", "mobile", phone);
    }

    /** Types into the open prompt dialog and confirms. */
    private static void prompt(String text) {
        // Takes the latest dialog, so it must be called right after the click that opens the
        // prompt.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.fl_prompt_content)).getChildAt(0)).setText(text);
        d.findViewById(R.id.tv_prompt_button1).performClick();
    }

    private static View byText(View v, String text) {
        // Checks the view itself before its children, so the first match in pre-order wins;
        // returns null when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void editNickname() throws Exception {
        SettingActivity a = open("13960000003");
        a.findViewById(R.id.rlyt_nickname).performClick();
        prompt("城里人");
        AppRun.settle(0.5);
        assertEquals("城里人", user("13960000003").get("userName").getAsString());
        assertTrue(AppRun.texts(a).contains("城里人"));
    }

    @Test
    public void nicknameWithSpaceIsRefused() throws Exception {
        SettingActivity a = open("13960000005");
        a.findViewById(R.id.rlyt_nickname).performClick();
        // A nickname with a space is refused with a toast, and the stored name keeps its earlier
        // value.
        prompt("城 里");
        AppRun.settle(0.5);
        assertEquals("昵称不可输入空格", ShadowToast.getTextOfLatestToast());
        assertEquals("用户0005", user("13960000005").get("userName").getAsString());
    }

    @Test
    public void chooseGender() throws Exception {
        SettingActivity a = open("13960000006");
        a.findViewById(R.id.rlyt_gender).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女").performClick();
        AppRun.settle(0.5);
        // Choosing the 女 label stores sex as 2 and shows the label on screen.
        assertEquals(2, user("13960000006").get("sex").getAsInt());
        assertTrue(AppRun.texts(a).contains("女"));
    }

    @Test
    public void pickBirthday() throws Exception {
        SettingActivity a = open("13960000007");
        a.findViewById(R.id.rlyt_birth).performClick();
        // Confirming the picker without moving it keeps today's date, expected in yyyy-MM-dd form
        // both on the server and on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_confirm).performClick();
        AppRun.settle(0.5);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, user("13960000007").get("birthday").getAsString());
        assertTrue(AppRun.texts(a).contains(today));
    }

    @Test
    public void editSignature() throws Exception {
        SettingActivity a = open("13960000008");
        a.findViewById(R.id.rlyt_sign).performClick();
        prompt("爱这座城");
        AppRun.settle(0.5);
        assertEquals("爱这座城", user("13960000008").get("personalSignature").getAsString());
        assertTrue(AppRun.texts(a).contains("爱这座城"));
    }

    @Test
    public void logout() throws Exception {
        SettingActivity a = open("13960000009");
        a.findViewById(R.id.logout_btn).performClick();
        // Logout clears the user id at once, without settling, and finishes the screen.
        assertNull(MApplication.getUserInfo().getUserId());
        assertTrue(a.isFinishing());
    }
}
