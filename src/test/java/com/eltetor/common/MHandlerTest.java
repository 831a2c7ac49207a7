/*
 * Drives UserHandler's auth-code request against the test server, which is started once per class,
 * and checks where each outcome lands. A success or a failure code answered by the server reaches
 * the owning screen's onResultHandler as an LMessage. A connection failure reaches only the
 * handler's error listener, with the request id. Screen keeps both kinds in lists that the
 * listener and the assertions share. requestCode builds the screen, attaches the listener before
 * sending, then settles so the reply can be delivered before anything is checked.
 */
package com.eltetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.GetAuthCodeReq;
import com.eltetor.utils.JsonUtils;
import com.todaycity.AppRun;
import com.todaycity.server.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The framework path: a handler's request, its reply parsed by the handler, the result on the owning screen. */
@RunWith(RobolectricTestRunner.class)
public class MHandlerTest {
    /** A screen that keeps what reaches it. */
    public static class Screen extends LActivity {
        /**
         * Filled by onResultHandler. The requestId passed with each message is not kept, so tests
         * can check only the message.
         */
        final List<LMessage> results = new ArrayList<>();
        /**
         * Filled by the error listener that requestCode attaches, not by the screen itself.
         */
        final List<Integer> errors = new ArrayList<>();

        /**
         * Left empty because the screen needs no layout; it exists only to receive what the
         * handler delivers.
         */
        @Override
        protected void onLCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onResultHandler(LMessage msg, int requestId) {
            results.add(msg);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test in the class, so every request below has a server to answer it.
        AppRun.server();
    }

    private Screen requestCode(String url, String phone) throws Exception {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        UserHandler handler = new UserHandler(screen);
        // Attached before request() is called, so a failure that arrives during the settle that
        // follows still has a listener.
        handler.setOnErroListener(new MHandler.OnErroListener() {
            @Override
            public void work4Error(int requestId) {
                screen.errors.add(requestId);
            }
        });
        // The body is a GetAuthCodeReq for the phone with "app" as its second value, serialized by
        // JsonUtils. GET_AUTH_CODE is the request id that the error listener later reports.
        handler.request(new LReqEntity(url, null, JsonUtils.toJson(new GetAuthCodeReq(phone, "app"))), UserHandler.GET_AUTH_CODE);
        // Lets the asynchronous request finish and its result reach the screen before the caller
        // asserts.
        AppRun.settle(0.5);
        return screen;
    }

    @Test
    public void successReachesTheScreen() throws Exception {
        Screen screen = requestCode(Common.URL_QUERY_VALIDCODE, "13800000021");
        assertEquals(1, screen.results.size());
        // Arg1 of 0 marks success, and the server has stored an SMS code for the number.
        assertEquals(0, screen.results.get(0).getArg1());
        assertNotNull(Server.store().smsCode("13800000021"));
    }

    @Test
    public void failureCodeReachesTheScreenWithTheServersMessage() throws Exception {
        // "12345" is not an 11-digit number, so the server refuses it. Its message text reaches
        // the screen unchanged through getStr.
        LMessage msg = requestCode(Common.URL_QUERY_VALIDCODE, "12345").results.get(0);
        assertTrue(msg.getArg1() != 0);
        assertEquals("手机号码格式错误", msg.getStr());
    }

    @Test
    public void networkErrorGoesToTheErrorListenerNotTheScreen() throws Exception {
        // Nothing listens on port 1 of localhost, so the call fails before any reply exists.
        Screen screen = requestCode("http://localhost:1/none", "13800000022");
        assertTrue(screen.results.isEmpty());
        assertEquals(UserHandler.GET_AUTH_CODE, (int) screen.errors.get(0));
    }
}
