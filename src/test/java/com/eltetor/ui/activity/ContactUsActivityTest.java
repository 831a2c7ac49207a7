/*
 * Drives ContactUsActivity. send() opens the feedback form, fills in content and a fixed contact
 * number, submits, and returns how many feedback records the store gained. The tests check a
 * stored message, a refused empty one, and the call button.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Feedback: content and contact go to the server together; content is required. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static int send(String content) throws Exception {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The feedback view is clicked first to reach the form. The count is taken after that, so
        // only the submit is measured.
        a.findViewById(R.id.feedback).performClick();
        AppRun.settle(0.3);
        int before = Server.store().all("feedback").size();
        ((EditText) a.findViewById(R.id.edittext_content)).setText(content);
        ((EditText) a.findViewById(R.id.edittext_contact_way)).setText("13960000013");
        a.findViewById(R.id.button_submit_feedback).performClick();
        AppRun.settle(0.5);
        // Returns 1 when the submission was stored and 0 when it was refused, as with empty
        // content.
        return Server.store().all("feedback").size() - before;
    }

    @Test
    public void sendFeedback() throws Exception {
        assertEquals(1, send("夜间模式字太小"));
        assertEquals("已经收到您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // The last stored record must carry the typed number in contactInfo.
        assertEquals("13960000013", Server.store().all("feedback").get(Server.store().all("feedback").size() - 1)
                .get("contactInfo").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        // Empty content adds no record even though the contact field is filled.
        assertEquals(0, send(""));
        assertEquals("请写下您的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    /** The customer-service page's call button opens the dialer on the service number. */
    @Test
    public void callCustomerService() throws Exception {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        AppRun.settle(0.3);
        a.findViewById(R.id.online_cs_docall).performClick();
        // Only the scheme is checked, so the service number itself can change without breaking the
        // test.
        assertEquals("tel", shadowOf(a).getNextStartedActivity().getData().getScheme());
    }
}
