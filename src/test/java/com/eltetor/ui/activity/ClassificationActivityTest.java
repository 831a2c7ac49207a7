/*
 * Opens the merchant list of one category the way a town fragment does, with "id" and "title"
 * extras. SpUtil's selected city code is set to 0566 before each test and removed after it. One
 * test checks a filled category's rows and the detail screen a row opens. The other checks that an
 * empty category shows the empty view and its message.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltetor.utils.SpUtil;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The merchants of one town service category (青阳, 0566), opened as QYClassificationFragment does. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Before
    public void town() {
        // Set before open() builds the activity, so the screen starts with this town selected.
        SpUtil.setString("select_city_code", "0566");
    }

    @After
    public void leaveTown() {
        // Removed so that later tests in the run do not inherit this town.
        SpUtil.remoreString("select_city_code");
    }

    private ClassificationActivity open(int id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class)
                .putExtra("id", id).putExtra("title", title);
        ClassificationActivity activity = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        // The first request of a run is slow (classes load): wait until the empty image or rows show.
        for (int i = 0; i < 20 && ((RecyclerView) activity.findViewById(R.id.recycleview)).getAdapter().getItemCount() == 0
                && activity.findViewById(R.id.emptyView).getVisibility() != View.VISIBLE; i++) AppRun.settle(0.5);
        // The wait ends on either rows or the empty view, so the same helper serves both tests.
        // After 20 rounds of 0.5 it returns anyway and lets the assertions report the state.
        return activity;
    }

    @Test
    public void listsCategoryMerchantsAndOpensOne() throws Exception {
        ClassificationActivity activity = open(1, "美食");
        RecyclerView list = activity.findViewById(R.id.recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(activity).contains("九华山素斋馆"));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row passes merchant 101 as an int "id" extra; the default of 0 would show that
        // the extra was missing.
        assertEquals(101, detail.getIntExtra("id", 0));
    }

    @Test
    public void emptyCategoryShowsNoMoreRecordsAndRetryImage() throws Exception {
        // Category 99 is expected to have no merchants, so the wait in open() ends on the empty
        // view.
        ClassificationActivity activity = open(99, "空");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals("亲，已经没有更多记录了，待会再来看看吧", ((TextView) activity.findViewById(R.id.notify_view)).getText().toString());
    }
}
