/*
 * Drives MainActivity and asserts which tab page is visible through shown(), which keeps fragments
 * that are added, not hidden, and whose class is under com.eltetor. The tests check that news is
 * the first page and that each of the five tab buttons shows exactly its own fragment. They also
 * check that clickId and dstLink extras bring up a download confirm dialog, and that choosing 青阳
 * in ChooseCityActivity makes the local tab show QingYangFragment.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.ui.fragment.CircleFragment;
import com.eltetor.ui.fragment.HomeNewsFragment;
import com.eltetor.ui.fragment.QingYangFragment;
import com.eltetor.ui.fragment.TabLiveFragment;
import com.eltetor.ui.fragment.TabLocationFragment;
import com.eltetor.ui.fragment.TabMineFragment;
import com.eltetor.utils.SpUtil;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its five tabs, the download prompt of a download ad, the local tab following the city. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** The app's own tab fragments now shown. */
    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.eltetor")) out.add(f.getClass());
        return out;
    }

    @Test
    public void fiveTabsSwitch() throws Exception {
        // The stored location city is set before the activity is built, so the local tab starts
        // from 合肥.
        SpUtil.setString("location_city", "合肥");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(1);
        assertEquals(List.of(HomeNewsFragment.class), shown(main));
        // tabs[i] pairs with pages[i]; news comes last, so the loop also checks going back to the
        // first tab.
        int[] tabs = {R.id.rbVideo, R.id.rbBoom, R.id.rbLocal, R.id.rbPersonal, R.id.rbNews};
        Class<?>[] pages = {TabLiveFragment.class, CircleFragment.class, TabLocationFragment.class, TabMineFragment.class, HomeNewsFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppRun.settle(0.5);
            assertEquals(List.of(pages[i]), shown(main));
        }
    }

    @Test
    public void downloadAdFromStartPageAsksToDownload() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("clickId", "c1").putExtra("dstLink", "http://localhost/files/app.apk");
        // Only the dialog matters here, so the built activity is not kept.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRun.settle(0.5);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您确定下载此应用吗？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void choosingQingyangSwapsTheLocalTab() throws Exception {
        SpUtil.setString("location_city", "合肥");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle(0.5);
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        AppRun.settle(0.5);
        ListView cities = choose.findViewById(R.id.lv_search_city);
        ((TextView) choose.findViewById(R.id.et_search_city)).setText("青阳");
        // Item 0 is clicked after 青阳 is typed into the search box; the choice is made in a
        // separate activity, yet it changes the tab of the main screen built earlier.
        cities.performItemClick(null, 0, 0);
        main.findViewById(R.id.rbLocal).performClick();
        AppRun.settle(0.5);
        assertEquals(List.of(QingYangFragment.class), shown(main));
        // Puts 合肥 back as the stored city at the end; this runs only if the assertion above
        // passed, since it is not in a finally block.
        SpUtil.setString("location_city", "合肥");
    }
}
