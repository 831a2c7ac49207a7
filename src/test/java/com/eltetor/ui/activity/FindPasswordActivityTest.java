/*
 * reset() runs the password-reset form. It requests a code, reads it from the store's SMS record,
 * enters it with the new password and submits. Each click waits until a new toast appears, and the
 * tests then check the latest toast and the stored password.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.eltetor.utils.MD5;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting a password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static Activity reset(String phone) throws Exception {
        Activity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_phonenumber)).setText(phone);
        // The toast count is taken before each click so the wait ends on the toast that click
        // produces, not an earlier one. Each wait gives up after 10.
        int shown1 = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_get_authcode).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown1, 10);
        // When the store holds no code for the phone, a fixed "123456" is typed so the submit
        // still runs and its refusal can be checked.
        String code = Server.store().smsCode(phone);
        ((EditText) a.findViewById(R.id.edittext_authcode)).setText(code == null ? "123456" : code);
        ((EditText) a.findViewById(R.id.edittext_password)).setText("newpw1");
        int shown2 = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_register).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown2, 10);
        return a;
    }

    @Test
    public void resetPassword() throws Exception {
        AppRun.signIn("13960000002");
        Activity a = reset("13960000002");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the form.
        assertTrue(a.isFinishing());
        // The stored pwd must equal the value MD5.computeOnce gives for "newpw1", not the plain
        // text.
        assertEquals(MD5.computeOnce("newpw1"), Server.store().find("users", "mobile", "13960000002").get("pwd").getAsString());
    }

    @Test
    public void unregisteredPhoneIsRefused() throws Exception {
        reset("13960000099");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
