/*
 * Exercises the resume screens against the shared in-process server and offers static helpers that
 * RecruitmentActivityTest also calls. fill completes the base form. addExperience runs
 * AddResumeActivity from the intent the caller started for a result and delivers its result back
 * by hand. pickYear and chooseSheetItem work the dialogs the form fields open. Results are read
 * from the "resumes" and "resumeSends" collections through find and resume. Two tests call
 * writeResumeWithWorkExperience first as setup, signing in the same user each time, and resume()
 * reads only the first record it finds for that user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltetor.ui.MApplication;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Resumes: write one with work experience, send it to a post, see the send history, modify it, delete an experience. */
@RunWith(RobolectricTestRunner.class)
public class ResumeActivitiesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void writeResumeWithWorkExperience() throws Exception {
        AppRun.signIn("13950000001");
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class).setup().get();
        fill(write, R.id.et_name, R.id.et_phone, R.id.tv_brith, R.id.img_sex_man, R.id.et_xueli);
        write.findViewById(R.id.ll_addexp).performClick();
        addExperience(write, "城市科技有限公司");
        write.findViewById(R.id.save_send).performClick();
        AppRun.settle(1);
        // Saving a new resume must start SendHistoryActivity.
        assertEquals(SendHistoryActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
        JsonObject resume = resume();
        assertEquals("张三", resume.getAsJsonObject("mysume").get("name").getAsString());
        assertEquals("城市科技有限公司", resume.getAsJsonArray("workExperiences").get(0).getAsJsonObject().get("company").getAsString());
    }

    @Test
    public void addedWorkExperienceShowsItsPost() throws Exception {
        // No one is signed in here; the check is only that the added experience shows its post on
        // the form.
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class).setup().get();
        write.findViewById(R.id.ll_addexp).performClick();
        addExperience(write, "城市科技有限公司");
        assertTrue(AppRun.texts(write).contains("工程师"));
    }

    @Test
    public void modifyShowsThePostOfASavedWorkExperience() throws Exception {
        // Runs the writing test first, so a saved resume with one experience exists for the
        // signed-in user.
        writeResumeWithWorkExperience();
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(modify).contains("工程师"));
    }

    @Test
    public void sendResumeToPostAndSeeHistory() throws Exception {
        AppRun.signIn("13950000002");
        // The intent carries only the company and post ids; Robolectric builds the activity from
        // it directly.
        Intent job = new Intent().putExtra("companyId", "rd1").putExtra("positionId", "rj1");
        ResumeActivity send = Robolectric.buildActivity(ResumeActivity.class, job).setup().get();
        fill(send, R.id.et_resume_name, R.id.et_resume_phone, R.id.tv_resume_brith, R.id.img_sex_resume_man, R.id.tv_resume_education);
        send.findViewById(R.id.save_and_send).performClick();
        AppRun.settle(1.5);
        // Exactly one send must be stored for post rj1 after save and send.
        assertEquals(1, find("resumeSends", "positionId", "rj1").size());

        // After sending, the screen starts the recruitment list, whose title button then leads to
        // the send history.
        Intent back = shadowOf(send).getNextStartedActivity();
        RecruitmentActivity jobs = Robolectric.buildActivity(RecruitmentActivity.class, back).setup().get();
        AppRun.settle(1);
        jobs.findViewById(R.id.title_resright).performClick();
        Intent manage = shadowOf(jobs).getNextStartedActivity();
        SendHistoryActivity history = Robolectric.buildActivity(SendHistoryActivity.class, manage).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(history).contains("张三"));
        // The history list holds one row, the single send made above.
        assertEquals(1, ((ListView) history.findViewById(R.id.lv_Resum)).getAdapter().getCount());
    }

    @Test
    public void modifyResumeAndDeleteWorkExperience() throws Exception {
        writeResumeWithWorkExperience();
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
        AppRun.settle(1);
        EditText name = modify.findViewById(R.id.et_name);
        assertEquals("张三", name.getText().toString());
        name.setText("李四");
        // The education is changed through its sheet dialog along with the name.
        chooseSheetItem(modify, R.id.et_xueli, "大专");
        // Pressing delete_resume stores the edits: afterwards the stored name is the new one.
        modify.findViewById(R.id.delete_resume).performClick();
        AppRun.settle(1);
        assertEquals("李四", resume().getAsJsonObject("mysume").get("name").getAsString());

        modify.findViewById(R.id.img_experience_edit).performClick();
        // The experience editor is started for a result, so its intent comes from the for-result
        // queue.
        Intent edit = shadowOf(modify).getNextStartedActivityForResult().intent;
        EditResumeActivity editor = Robolectric.buildActivity(EditResumeActivity.class, edit).setup().get();
        editor.findViewById(R.id.delete_work_experience).performClick();
        AppRun.settle(1);
        // Deleting in the editor leaves the stored resume with an empty workExperiences array.
        assertEquals(0, resume().getAsJsonArray("workExperiences").size());
    }

    /** The signed-in user's stored resume. */
    static JsonObject resume() {
        // Takes the first resume whose uid is the signed-in user's id. It throws
        // IndexOutOfBoundsException when there is none.
        return find("resumes", "uid", MApplication.getUserInfo().getUserId()).get(0);
    }

    /**
     * Returns every record of the given kind whose field, read as a string, equals the value.
     * Records without the field are skipped, and an empty list means no match.
     */
    static List<JsonObject> find(String kind, String field, String value) {
        return Server.store().all(kind).stream().filter(j -> j.has(field) && value.equals(j.get(field).getAsString()))
                .collect(Collectors.toList());
    }

    /** Fills a resume form: name, phone, sex, birth month (1990) and education. */
    static void fill(Activity a, int name, int phone, int birth, int sex, int education) {
        ((EditText) a.findViewById(name)).setText("张三");
        ((EditText) a.findViewById(phone)).setText("13950001234");
        // The sex choice is a plain click on the given view.
        a.findViewById(sex).performClick();
        // Only the year is chosen, 1990; the dialog's other values stay as they open.
        pickYear(a, birth, 1990);
        chooseSheetItem(a, education, "本科");
    }

    /**
     * Clicks the field to open its picker dialog, sets the year on the NumberPicker and presses
     * confirm. It relies on that dialog being the latest one shown.
     */
    static void pickYear(Activity a, int field, int year) {
        a.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_picker_year)).setValue(year);
        picker.findViewById(R.id.tv_picker_confirm).performClick();
    }

    /**
     * Clicks the field, then clicks the first view in the latest dialog's window whose text equals
     * the given text.
     */
    static void chooseSheetItem(Activity a, int field, String text) {
        a.findViewById(field).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first. A TextView (which includes buttons) whose text equals the given one is
     * clicked, and the search stops only if performClick reports a handled click. A match with no
     * click listener returns false, so the search goes on to the next sibling.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Adds one work experience (2015 to 2018) through AddResumeActivity, as the caller asked for it. */
    static void addExperience(Activity caller, String company) {
        // The caller must have just started AddResumeActivity for a result, because its intent is
        // taken from that queue.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddResumeActivity add = Robolectric.buildActivity(AddResumeActivity.class, asked).setup().get();
        ((EditText) add.findViewById(R.id.et_company)).setText(company);
        ((EditText) add.findViewById(R.id.et_job)).setText("工程师");
        ((EditText) add.findViewById(R.id.et_content)).setText("开发");
        // The join and quit years are set through the same picker helper, as 2015 and 2018.
        pickYear(add, R.id.tv_join, 2015);
        pickYear(add, R.id.tv_quite, 2018);
        // Saving through the title's right button must finish the screen, and the assert right
        // after checks it.
        add.findViewById(R.id.title_resright).performClick();
        assertTrue(add.isFinishing());
        // The finished screen's result intent goes back to the caller with result code 200 under
        // the original request, since Robolectric does not deliver it itself.
        shadowOf(caller).receiveResult(asked, 200, shadowOf(add).getResultIntent());
    }
}
