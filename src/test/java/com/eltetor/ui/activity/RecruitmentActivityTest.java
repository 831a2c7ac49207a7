/*
 * Checks RecruitmentActivity and the screens it leads to against the shared in-process server. The
 * left list holds categories and the right list shows the entries of the chosen one. On first load
 * a right-hand item opens a company's page, and after choosing left item 1 a right-hand item opens
 * a post's page in WebViewActivity with its positionId. One long test signs in a new user, writes
 * a resume through the ResumeActivitiesTest helpers, and sends it to a post twice. Two tests
 * change state (an added company and a dropped network) to check the listing and the offline
 * cache.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recruitment: posts by category, a company's jobs, and the way to a post's page (where a resume is sent). */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Settles one second after setup so both lists are filled before the caller reads them.
     */
    private static RecruitmentActivity open() throws Exception {
        RecruitmentActivity jobs = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
        AppRun.settle(1);
        return jobs;
    }

    @Test
    public void readPostsByCategory() throws Exception {
        RecruitmentActivity jobs = open();
        ListView left = jobs.findViewById(R.id.lv_recruitment_left);
        ListView right = jobs.findViewById(R.id.lv_recruitment_right);
        // Three categories are listed, and the first load already shows the company entry in the
        // texts.
        assertEquals(3, left.getAdapter().getCount());
        assertTrue(AppRun.texts(jobs).contains("城市科技有限公司"));
        // performItemClick takes the view, the position and the row id; no view is needed, so null
        // is passed.
        left.performItemClick(null, 1, 1);
        AppRun.settle(1);
        // Category 1 lists two posts on the right.
        assertEquals(2, right.getAdapter().getCount());
        assertTrue(AppRun.texts(jobs).contains("数控车工"));
        right.performItemClick(null, 0, 0);
        Intent post = shadowOf(jobs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), post.getComponent().getClassName());
        // A post opens WebViewActivity with its id rp1 as the "positionId" extra.
        assertEquals("rp1", post.getStringExtra("positionId"));
    }

    @Test
    public void newUserWritesResumeAndSendsIt() throws Exception {
        AppRun.signIn("13950000007");
        RecruitmentActivity jobs = open();
        jobs.findViewById(R.id.title_resright).performClick(); // 简历管理
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_negative).performClick(); // 写简历
        WriteResumeActivity write = Robolectric.buildActivity(WriteResumeActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        // Saving the empty form must stop at the name check and show its toast.
        write.findViewById(R.id.save_send).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        // These helpers are shared with ResumeActivitiesTest, so changing them changes both test
        // classes.
        ResumeActivitiesTest.fill(write, R.id.et_name, R.id.et_phone, R.id.tv_brith, R.id.img_sex_man, R.id.et_xueli);
        write.findViewById(R.id.ll_addexp).performClick();
        ResumeActivitiesTest.addExperience(write, "城市科技有限公司");
        write.findViewById(R.id.save_send).performClick();
        // The started intent is taken right after saving and reused below to open the send history
        // twice.
        Intent manage = shadowOf(write).getNextStartedActivity();
        AppRun.settle(1);
        SendHistoryActivity history = Robolectric.buildActivity(SendHistoryActivity.class, manage).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(history).contains("城市科技有限公司")); // 我的简历

        // A new recruitment screen is opened to reach post rp1 through category 1, as in
        // readPostsByCategory.
        jobs = open();
        ((ListView) jobs.findViewById(R.id.lv_recruitment_left)).performItemClick(null, 1, 1);
        AppRun.settle(1);
        ((ListView) jobs.findViewById(R.id.lv_recruitment_right)).performItemClick(null, 0, 0);
        WebViewActivity post = Robolectric.buildActivity(WebViewActivity.class, shadowOf(jobs).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) { // 投递 twice: the second is refused
            post.findViewById(R.id.send_resume).performClick();
            AppRun.settle(1);
        }
        // Only one send for rp1 may be stored, although send was pressed twice.
        assertEquals(1, ResumeActivitiesTest.find("resumeSends", "positionId", "rp1").size());
        // The history is rebuilt from the same intent so it reloads and now lists the post sent
        // to.
        history = Robolectric.buildActivity(SendHistoryActivity.class, manage).setup().get();
        AppRun.settle(1);
        assertTrue(AppRun.texts(history).contains("数控车工")); // 投递记录
    }

    @Test
    public void openCompanyAndItsJobs() throws Exception {
        RecruitmentActivity jobs = open();
        ((ListView) jobs.findViewById(R.id.lv_recruitment_right)).performItemClick(null, 0, 0);
        Intent company = shadowOf(jobs).getNextStartedActivity();
        RecruitCompanyDetailActivity detail = Robolectric.buildActivity(RecruitCompanyDetailActivity.class, company).setup().get();
        AppRun.settle(0.2);
        assertTrue(AppRun.texts(detail).contains("城市科技有限公司"));
        assertTrue(AppRun.texts(detail).contains("产品经理"));
        ListView list = detail.findViewById(R.id.mListView);
        // Header rows take the first positions, so the first real row sits at the header count;
        // the row id is 0.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent post = shadowOf(detail).getNextStartedActivity();
        assertEquals("rj1", post.getStringExtra("positionId"));
        // The post page gets the post id both as an extra and at the end of its URL.
        assertTrue(post.getStringExtra("url").endsWith("detail?id=rj1"));
    }

    /** A company that lists no jobs yet is shown among the others. */
    @Test
    public void companyWithoutJobsIsListed() throws Exception {
        // The record has companyId and itemId but no jobs, so it stands for a company with nothing
        // posted yet.
        JsonObject company = JsonParser.parseString("{\"id\":\"rd-nojobs\",\"itemId\":\"rc1\",\"cityCode\":\"0551\",\"companyId\":\"rd-nojobs\","
                + "\"companyName\":\"新开张便利店\",\"address\":\"合肥市蜀山区\",\"boons\":[\"双休\"],\"updateTime\":\"2024-05-02\"}").getAsJsonObject();
        Server.store().add("recruits", company);
        try {
            RecruitmentActivity jobs = open();
            assertTrue(AppRun.texts(jobs).contains("新开张便利店"));
            assertTrue(AppRun.texts(jobs).contains("城市科技有限公司"));
        } finally {
            // The record is removed in finally, so it goes away even when an assertion fails.
            Server.store().all("recruits").remove(company);
        }
    }

    /** Offline, the categories of the last online visit are shown from the cache. */
    @Test
    public void offlineShowsTheCachedCategories() throws Exception {
        // The first open runs online so the categories are loaded before the network is dropped.
        open();
        // Setting the active network info to null makes the device look offline for the second
        // open.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RecruitmentActivity jobs = open();
        // Offline, the same three categories must still be listed.
        assertEquals(3, ((ListView) jobs.findViewById(R.id.lv_recruitment_left)).getAdapter().getCount());
    }
}
