/*
 * Binds a phone number to the signed-in account through BindingPhoneActivity, then checks the
 * toast and the server's users table. bind asks for a code, reads the code the server stored, and
 * submits it. Before each next step it waits for a new toast rather than for a fixed time.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;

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

/** Binding a phone number to the signed-in account with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static void bind(String phone) throws Exception {
        Activity a = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.binding_number)).setText(phone);
        // Counting first lets the wait notice the reply's toast even when an earlier toast had the
        // same text.
        int shown1 = ShadowToast.shownToastCount();
        a.findViewById(R.id.binding_get_code).performClick();
        // Waits, with a limit of 10, until a toast newer than the count appears.
        AppRun.until(() -> ShadowToast.shownToastCount() > shown1, 10);
        // If the server stored no code for the number, a placeholder is typed so that the bind
        // request is still sent.
        String code = Server.store().smsCode(phone);
        ((EditText) a.findViewById(R.id.binding_password)).setText(code == null ? "123456" : code);
        int shown2 = ShadowToast.shownToastCount();
        a.findViewById(R.id.btn_binding).performClick();
        AppRun.until(() -> ShadowToast.shownToastCount() > shown2, 10);
    }

    @Test
    public void bindPhone() throws Exception {
        AppRun.signIn("13960000060");
        // The user id is read before binding, because binding changes the mobile that it is looked
        // up by.
        String me = Server.store().find("users", "mobile", "13960000060").get("userId").getAsString();
        bind("13960000061");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13960000061", Server.store().find("users", "userId", me).get("mobile").getAsString());
    }

    @Test
    public void boundNumberIsRefused() throws Exception {
        AppRun.signIn("13960000062");
        // A number that already belongs to another account is refused, and that account keeps the
        // number.
        bind("13800000001");
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", Server.store().find("users", "mobile", "13800000001").get("userId").getAsString());
    }
}
