/*
 * Fills RegisterActivity and presses register, each time checking the toast that answers the
 * press. fill types a phone number and, when asked, presses the code button and waits until the
 * server's store holds an SMS code for that number. It then types that code, or "123456" when
 * there is none, and a fixed password. The tests cover a successful registration, a number already
 * registered, and a press made after the protocol check was clicked.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Registration with an SMS code, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static Activity fill(String phone, boolean askCode) throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_phonenumber)).setText(phone);
        if (askCode) {
            a.findViewById(R.id.button_get_authcode).performClick();
            // Waits, with a limit of 10, until the store records a code for this phone, so the
            // code read next is the one sent.
            AppRun.until(() -> Server.store().smsCode(phone) != null, 10);
        }
        String code = Server.store().smsCode(phone);
        ((EditText) a.findViewById(R.id.edittext_authcode)).setText(code == null ? "123456" : code);
        ((EditText) a.findViewById(R.id.edittext_password)).setText("abc123");
        return a;
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Activity a = fill("13960000001", true);
        // The toast count is taken before the press, and the wait below ends only once it rises.
        // The latest toast is then the answer to this press and not an older one.
        int shown1 = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_register).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown1, 10);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The stored pwd must equal MD5.computeOnce of the typed password, not the password
        // itself.
        assertEquals(MD5.computeOnce("abc123"), Server.store().find("users", "mobile", "13960000001").get("pwd").getAsString());
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        // No code is asked for, so the fallback code is typed for this already registered number.
        Activity a = fill("13800000001", false);
        int shown2 = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_register).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown2, 10);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protocolMustBeAccepted() throws Exception {
        Activity a = fill("13960000004", true);
        // One click on the protocol check, starting from the screen's default, must make the
        // register press refused.
        a.findViewById(R.id.textview_user_protocol_check).performClick();
        int shown3 = ShadowToast.shownToastCount();
        a.findViewById(R.id.button_register).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown3, 10);
        assertEquals("注册需同意《今日城市用户协议》", ShadowToast.getTextOfLatestToast());
        // The whole users collection, as a string, must not contain the new number.
        assertFalse(Server.store().all("users").toString().contains("13960000004"));
    }
}
