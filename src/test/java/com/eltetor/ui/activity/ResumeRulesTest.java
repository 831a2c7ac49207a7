/*
 * Exercises the resume forms under Robolectric against the local server that AppRun.server starts
 * once for the class. Each test builds a form activity, fills its fields through
 * ResumeActivitiesTest.fill and pickYear, then taps the save or send button. It then checks the
 * latest toast, whether another activity was queued to start, and whether the form is finishing.
 * Tests that send sign in with their own phone number first and read back what the server stored,
 * so each works on a separate user's records. saveOfflineAndStay holds the checks shared by the
 * two no-network cases.
 */
package com.eltetor.ui.activity;

import static com.eltetor.ui.activity.ResumeActivitiesTest.fill;
import static com.eltetor.ui.activity.ResumeActivitiesTest.find;
import static com.eltetor.ui.activity.ResumeActivitiesTest.pickYear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The checks of the resume forms and the server's rules on sending. */
@RunWith(RobolectricTestRunner.class)
public class ResumeRulesTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so every form in this class talks to the same server; sign-in
        // and the stored resumes below depend on it.
        AppRun.server();
    }

    @Test
    public void emptyFormIsNotSaved() throws Exception {
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class).setup().get();
        write.findViewById(R.id.save_send).performClick();
        // An untouched form is refused with the toast asking for a name, and no next activity may
        // be queued.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void birthMonthInTheFutureIsRejected() throws Exception {
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class).setup().get();
        fill(write, R.id.et_name, R.id.et_phone, R.id.tv_brith, R.id.img_sex_man, R.id.et_xueli);
        // Overrides the birth field that fill set with next year, so the date is after today
        // whatever day the test runs.
        pickYear(write, R.id.tv_brith, Calendar.getInstance().get(Calendar.YEAR) + 1);
        write.findViewById(R.id.save_send).performClick();
        assertEquals("请输入正确的出生年月", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void formStaysWhenSavedWithoutNetwork() throws Exception {
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class).setup().get();
        fill(write, R.id.et_name, R.id.et_phone, R.id.tv_brith, R.id.img_sex_man, R.id.et_xueli);
        saveOfflineAndStay(write, R.id.save_send);
    }

    @Test
    public void modifiedResumeStaysWhenSavedWithoutNetwork() throws Exception {
        AppRun.signIn("13950000007");
        // ModifyActivity works on the signed-in user's resume; settling after setup lets its
        // startup request finish before fill overwrites the fields.
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        AppRun.settle(1);
        fill(modify, R.id.et_name, R.id.et_phone, R.id.tv_brith, R.id.img_sex_man, R.id.et_xueli);
        saveOfflineAndStay(modify, R.id.delete_resume);
    }

    @Test
    public void workExperienceMustNotEndBeforeItStarts() throws Exception {
        AddResumeActivity add = Robolectric.buildActivity(AddResumeActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_company)).setText("公司");
        ((EditText) add.findViewById(R.id.et_job)).setText("岗位");
        ((EditText) add.findViewById(R.id.et_content)).setText("内容");
        // Joining in 2018 and leaving in 2015 puts the end three years before the start; the
        // title-bar button must answer with the time toast and leave the screen open.
        pickYear(add, R.id.tv_join, 2018);
        pickYear(add, R.id.tv_quite, 2015);
        add.findViewById(R.id.title_resright).performClick();
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void resumeIsSentToAPostOnlyOnce() throws Exception {
        AppRun.signIn("13950000005");
        // Sends the same form twice for one company and position. Each round builds a fresh
        // ResumeActivity, so the second send is a new attempt and not a repeated click on a busy
        // screen.
        for (int i = 0; i < 2; i++) {
            Intent job = new Intent().putExtra("companyId", "rd1").putExtra("positionId", "rj2");
            ResumeActivity send = Robolectric.buildActivity(ResumeActivity.class, job).setup().get();
            fill(send, R.id.et_resume_name, R.id.et_resume_phone, R.id.tv_resume_brith, R.id.img_sex_resume_man, R.id.tv_resume_education);
            send.findViewById(R.id.save_and_send).performClick();
            AppRun.settle(1.5);
        }
        // Reads the user's resume id from the server and counts its send records; one record shows
        // the second send was not stored again.
        String resumeId = ResumeActivitiesTest.resume().getAsJsonObject("mysume").get("id").getAsString();
        assertEquals(1, find("resumeSends", "resumeId", resumeId).size());
    }

    @Test
    public void resumeManagementAsksToSignInFirst() throws Exception {
        // Signs out first, so the title-bar button must lead to LoginActivity instead of the
        // resume screens.
        MediaRulesTest.signOut();
        RecruitmentActivity jobs = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
        AppRun.settle(1);
        jobs.findViewById(R.id.title_resright).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(jobs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneWithSecondDigitNineIsAccepted() throws Exception {
        AppRun.signIn("13950000006");
        Intent job = new Intent().putExtra("companyId", "rd1").putExtra("positionId", "rj2");
        ResumeActivity send = Robolectric.buildActivity(ResumeActivity.class, job).setup().get();
        fill(send, R.id.et_resume_name, R.id.et_resume_phone, R.id.tv_resume_brith, R.id.img_sex_resume_man, R.id.tv_resume_education);
        ((EditText) send.findViewById(R.id.et_resume_phone)).setText("19950001234");
        send.findViewById(R.id.save_and_send).performClick();
        AppRun.settle(1.5);
        assertEquals("19950001234", ResumeActivitiesTest.resume().getAsJsonObject("mysume").get("phone").getAsString());
    }

    /** Saves with no network: the screen says so, opens nothing and stays. */
    private static void saveOfflineAndStay(Activity form, int save) throws Exception {
        // Clearing the active network info makes the connectivity service report no network at
        // all.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        form.findViewById(save).performClick();
        AppRun.settle(0.5);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        // Together with the next check this shows the failed save neither moved on nor closed the
        // form, so the typed data stays.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }
}
