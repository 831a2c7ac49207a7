/*
 * Checks LoginActivity's SMS-code sign-in against the test server store, which keeps the code sent
 * to each phone. The tests cover a plain sign-in, a wrong code that is refused, a WeChat sign-in
 * that reports failure, and the agreement link opening UserProtocolActivity on a bundled HTML
 * page. The last test checks that a code typed while the phone field was empty still signs in once
 * the phone is filled in again.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.eltetor.ui.MApplication;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        assertNull(MApplication.getUserInfo().getUserId());
        AppRun.signIn("13800000011");
        assertEquals("13800000011", MApplication.getUserInfo().getMobile());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13960000010");
        login.findViewById(R.id.bt_yzm).performClick();
        AppRun.settle(0.5);
        // If the stored code is 111111 the test types 222222, and otherwise 111111, so the typed
        // code never matches the one sent.
        String wrong = "111111".equals(Server.store().smsCode("13960000010")) ? "222222" : "111111";
        ((EditText) login.findViewById(R.id.et_password)).setText(wrong);
        login.findViewById(R.id.bt_submit).performClick();
        AppRun.settle(0.5);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and no user id is set.
        assertFalse(login.isFinishing());
        assertNull(MApplication.getUserInfo().getUserId());
    }

    @Test
    public void wechatSignInReportsFailure() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the WeChat entry ends in the failure toast with nobody signed in.
        login.findViewById(R.id.im_login_wx).performClick();
        AppRun.settle(0.5);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(MApplication.getUserInfo().getUserId());
    }

    @Test
    public void openUserAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_xy).performClick();
        Intent it = shadowOf(login).getNextStartedActivity();
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, it).setup().get();
        // The URL comes from the WebView's shadow, which records the last URL loaded.
        assertEquals("file:///android_asset/user.html", shadowOf((WebView) page.findViewById(R.id.wv_user_protocol)).getLastLoadedUrl());
    }

    /** A code typed while the phone field is empty still signs in once the phone is filled in. */
    @Test
    public void codeTypedBeforeThePhoneSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        phone.setText("13960000012");
        // Removing any earlier code for this phone means the wait below can only see the code sent
        // by this click.
        Server.store().smsCodes.remove("13960000012");
        login.findViewById(R.id.bt_yzm).performClick();
        AppRun.settle(0.1);
        // Polls until the store holds a code for the phone, with a limit of 10.
        AppRun.until(() -> Server.store().smsCode("13960000012") != null, 10);
        // The phone is cleared, the code typed, and the phone refilled, in that order; this order
        // is what the test checks.
        phone.setText("");
        ((EditText) login.findViewById(R.id.et_password)).setText(Server.store().smsCode("13960000012"));
        phone.setText("13960000012");
        login.findViewById(R.id.bt_submit).performClick();
        // Sign-in finishes asynchronously, so the test polls for the mobile number before
        // asserting it.
        AppRun.until(() -> "13960000012".equals(MApplication.getUserInfo().getMobile()), 5);
        assertEquals("13960000012", MApplication.getUserInfo().getMobile());
    }
}
