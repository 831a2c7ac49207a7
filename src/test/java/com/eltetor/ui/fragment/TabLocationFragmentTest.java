/*
 * Robolectric tests of TabLocationFragment, reached through MainActivity's rbLocal tab or hosted
 * alone in a bare FragmentActivity, against the server AppRun.server starts once before the class.
 * Screens fill from network replies, so each test first waits with AppRun.settle or AppRun.until
 * until the weather text 多云 and the service 水电缴费 show. The tests then read the visible texts, the
 * category grids inside llyt_scrv, the server store's serviceClicks records and the activities the
 * shadow records as started.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.ui.activity.BoomActivity;
import com.eltetor.ui.activity.ChooseCityActivity;
import com.eltetor.ui.activity.LocationTypeActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The local services tab of MainActivity (default city 合肥, 0551): weather card and service grid. */
@RunWith(RobolectricTestRunner.class)
public class TabLocationFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Opens MainActivity on the local tab and polls up to 30 times, settling half a second each,
     * until both the weather and a service are on screen; if they never come it returns anyway and
     * the caller's assertions fail.
     */
    private MainActivity openTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbLocal).performClick();
        // Retrofit replies are not counted by settle: wait until the weather and the grids show.
        for (int i = 0; i < 30 && !(AppRun.texts(main).contains("多云") && AppRun.texts(main).contains("水电缴费")); i++) AppRun.settle(0.5);
        return main;
    }

    /** The grid of the n-th category (title row, grid, divider per category). */
    private static GridView grid(MainActivity main, int n) {
        // llyt_scrv holds three children per category, so a category's grid is child n*3+1: n=0
        // gives child 1, n=1 gives child 4.
        return (GridView) ((ViewGroup) main.findViewById(R.id.llyt_scrv)).getChildAt(n * 3 + 1);
    }

    @Test
    public void showsWeatherCardAndServiceGrid() throws Exception {
        MainActivity main = openTab();
        List<String> texts = AppRun.texts(main);
        assertTrue(texts.toString(), texts.contains("18°/27°") && texts.contains("多云") && texts.contains("今日合肥天气"));
        assertTrue(texts.toString(), texts.contains("合肥服务") && texts.contains("出行") && texts.contains("生活"));
        assertEquals(2, grid(main, 0).getAdapter().getCount());
    }

    /** Once the category titles are laid out the page comes to rest, and each red bar is its text's height less 15 px. */
    @Test
    public void categoryTitlesStopRelayoutOnceBarsAreSized() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its views exist before the wait below
        // starts.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabLocationFragment()).commitNow();
        AppRun.until(() -> AppRun.texts(host.get()).contains("水电缴费"), 15);
        AppRun.settle(0.5);
        int[] passes = {0};
        // The one-element array lets the lambda count every global layout pass on the decor view
        // from here on.
        host.get().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> passes[0]++);
        AppRun.settle(0.5);
        // More than one pass in half a second of settling means the titles keep asking for layout
        // again.
        assertTrue("layout passes after settling: " + passes[0], passes[0] <= 1);
        ViewGroup title = (ViewGroup) ((ViewGroup) host.get().findViewById(R.id.llyt_scrv)).getChildAt(0);
        assertTrue(title.getChildAt(1).getHeight() > 0);
        // Child 0 of the first title row is the red bar and child 1 its text: a 40 px text must
        // give a 25 px bar.
        assertEquals(title.getChildAt(1).getHeight() - 15, title.getChildAt(0).getLayoutParams().height);
    }

    /** Another city picked while the tab stays in place: its services and the weather card come again. */
    @Test
    public void pickingAnotherCityReloadsServicesAndWeather() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabLocationFragment()).commitNow();
        AppRun.until(() -> AppRun.texts(host.get()).contains("多云") && AppRun.texts(host.get()).contains("水电缴费"), 15);
        // Pausing the host and resuming it after the pick stands for leaving the tab for the city
        // picker and coming back without recreating the fragment.
        host.pause();
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        AppRun.settle(0.5);
        ((TextView) choose.findViewById(R.id.et_search_city)).setText("上海");
        ((ListView) choose.findViewById(R.id.lv_search_city)).performItemClick(null, 0, 0);
        // The fragment must pick up the new city on resume; the wait allows up to 15 s for the
        // Shanghai weather and services.
        host.resume();
        AppRun.until(() -> AppRun.texts(host.get()).contains("今日上海天气") && AppRun.texts(host.get()).contains("地铁线路"), 15);
        List<String> texts = AppRun.texts(host.get());
        // The absence of 水电缴费 shows the Hefei services were replaced, not added to.
        assertTrue(texts.toString(), texts.contains("今日上海天气") && texts.contains("地铁线路") && !texts.contains("水电缴费"));
    }

    @Test
    public void tappingServiceLogsClickAndOpensItsScreen() throws Exception {
        // Activities started while the tab opened are drained next, so getNextStartedActivity
        // below returns only what the tap starts.
        MainActivity main = openTab();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The server store is shared by all tests in the sandbox, so the click log is counted
        // before the tap and compared after rather than assumed empty.
        int clicks = Server.store().all("serviceClicks").size();
        GridView gv = grid(main, 0);
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        AppRun.settle(0.5);
        assertEquals(BoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(clicks + 1, Server.store().all("serviceClicks").size());
        assertEquals("公交查询", Server.store().all("serviceClicks").get(0).get("name").getAsString());
    }

    @Test
    public void mallOpensFromServiceGridAndLocalBanner() throws Exception {
        MainActivity main = openTab();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        GridView gv = grid(main, 1);
        // The last item of the second category, clicked without a view, must open
        // SecondBeatsActivity.
        gv.performItemClick(null, gv.getAdapter().getCount() - 1, 0);
        assertEquals(SecondBeatsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        FragmentActivity local = NewsItemFragmentTest.channel("2", 1);
        // The first child of convenientBanner is its ViewPager; the wait allows 10 s for its two
        // pages.
        ViewPager banner = (ViewPager) ((ViewGroup) local.findViewById(R.id.convenientBanner)).getChildAt(0);
        AppRun.until(() -> banner.getChildCount() == 2, 10);
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes what it returns, so each read yields the start caused by
        // that page's click; only one page needs to lead to SecondBeatsActivity.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            opened.add(shadowOf(local).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(SecondBeatsActivity.class.getName()));
    }

    @Test
    public void couponServiceOpensCouponList() throws Exception {
        MainActivity main = openTab();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        GridView gv = grid(main, 1);
        // Item 1 of the second category must open LocationTypeActivity with the extra type set to
        // coupon.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("coupon", next.getStringExtra("type"));
    }
}
