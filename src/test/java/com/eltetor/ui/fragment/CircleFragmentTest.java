/*
 * Tests the circle tab of MainActivity. openCircle taps the tab button, settles, and returns
 * CircleFragment's RecyclerView, found among the attached fragments. The tests check that tip-offs
 * load and a tapped row starts CircleDetillActivity, and that shown times are dates and not the
 * epoch date. They also check that the city popup refills the same adapter so b1 leaves and b2
 * appears. ids lists the adapter's tip-off ids for those checks.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.eltetor.bean.QueryTipoffListBean;
import com.eltetor.ui.activity.CircleDetillActivity;
import com.eltetor.ui.adapter.CircleAdapter;
import com.eltetor.ui.activity.MainActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens the circle tab of the main screen and returns its list once loaded. */
    static RecyclerView openCircle(MainActivity main) throws Exception {
        main.findViewById(R.id.rbBoom).performClick();
        AppRun.settle(2);
        // The fragment is picked by type, so the list id is looked up only inside CircleFragment's
        // view; if none is attached the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CircleFragment) return (RecyclerView) f.getView().findViewById(R.id.recycleview);
        throw new AssertionError("no circle tab");
    }

    @Test
    public void readTipoffFeedAndOpenDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(1);
        RecyclerView list = openCircle(main);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // measure with both specs 0 (unspecified) and a layout of 1080x1920 create the child rows;
        // without it getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDetillActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void tipoffTimesAreTheirDates() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(1);
        RecyclerView list = openCircle(main);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // All texts are joined into one string, so both date checks cover everything shown;
        // 1970-01-01 is the date of a time of zero.
        String texts = AppRun.texts(main).toString();
        assertTrue(texts, texts.contains("2024-05-01") && !texts.contains("1970-01-01"));
    }

    @Test
    public void chooseNationwideOrSameCity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(1);
        // The adapter is kept and read again after switching, so the feed must refill this same
        // adapter.
        CircleAdapter adapter = (CircleAdapter) openCircle(main).getAdapter();
        assertTrue(ids(adapter).contains("b1"));
        main.findViewById(R.id.im_changecity).performClick();
        // The city popup is the application's latest PopupWindow; after its ll_photo entry is
        // clicked, b1 is expected gone and b2 present.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo).performClick();
        AppRun.settle(1);
        assertFalse(ids(adapter).contains("b1"));
        assertTrue(ids(adapter).contains("b2"));
    }

    private static List<String> ids(CircleAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (QueryTipoffListBean.DataBean.TipoffListBean t : adapter.getDatas()) out.add(t.getTipoffId());
        return out;
    }
}
