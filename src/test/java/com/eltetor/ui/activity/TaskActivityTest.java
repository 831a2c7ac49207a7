/*
 * Checks the points-task screen's daily sign-in. signIn builds TaskActivity, finds the 每日签到 row in
 * the daily list and taps it. It then waits until that row's type becomes 1 and returns the row.
 * The tests compare the row's state and the user's stored experience, and the second test taps
 * twice for one user.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points tasks: the daily sign-in (task 16) pays once per user. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens the task screen and taps the daily sign-in row; returns that row's state afterwards. */
    private static IntegrationTaskScheduleBean.DailyTasksBean signIn() throws Exception {
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        ListView daily = a.findViewById(R.id.daily_listView);
        // Waits, with a limit of 10, until the list has an adapter; reading items before that
        // would fail.
        AppRun.until(() -> daily.getAdapter() != null, 10);
        // The row is found by name, not by a fixed position; the loop has no end check, so a row
        // with that name must exist.
        int at = 0;
        while (!"每日签到".equals(((IntegrationTaskScheduleBean.DailyTasksBean) daily.getAdapter().getItem(at)).getName())) at++;
        daily.performItemClick(null, at, at);
        // at is copied into a final local because the lambda below can capture only effectively
        // final variables.
        final int row = at;
        // Type 1 is the row's state after the tap is answered; the extra settle afterwards lets
        // the list finish updating before the row is read.
        AppRun.until(() -> ((IntegrationTaskScheduleBean.DailyTasksBean) daily.getAdapter().getItem(row)).getType() == 1, 10);
        AppRun.settle(0.3);
        return (IntegrationTaskScheduleBean.DailyTasksBean) daily.getAdapter().getItem(at);
    }

    @Test
    public void dailySignIn() throws Exception {
        // Each test signs in with its own mobile number, so the experience read from the store
        // belongs to that test's user alone.
        AppRun.signIn("13960000011");
        IntegrationTaskScheduleBean.DailyTasksBean row = signIn();
        assertEquals(1, row.getType());
        assertEquals("已完成", row.getRewardStr());
        assertEquals("5", Server.store().find("users", "mobile", "13960000011").get("experience").getAsString());
    }

    @Test
    public void signInPaysOnlyOnce() throws Exception {
        AppRun.signIn("13960000012");
        signIn();
        signIn();
        // Still "5" after two sign-ins: the second tap must add nothing to experience.
        assertEquals("5", Server.store().find("users", "mobile", "13960000012").get("experience").getAsString());
    }
}
