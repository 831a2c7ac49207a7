package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltetor.ui.MApplication;
import com.todaycity.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
