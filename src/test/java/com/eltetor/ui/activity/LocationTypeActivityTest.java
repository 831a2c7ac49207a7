/*
 * Opens LocationTypeActivity with a title extra and a type extra: "classification" brings up the
 * company list and "coupon" the coupon list. Rows are counted through rows(), which reads the
 * adapter wrapped by each list's HeaderViewListAdapter, so header views are not counted. The tests
 * check counts and order, that load-more past the end keeps the four companies, and that choosing
 * an area with no trading circles after a circle still filters. The last test checks that coupon
 * filter taps made before their lists load leave the list filled.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eltetor.ui.fragment.ClassificationFragment;
import com.eltetor.ui.fragment.CouponFragment;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Daily-life companies and coupons of 合肥 (0551), opened from the local services grid. */
@RunWith(RobolectricTestRunner.class)
public class LocationTypeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private LocationTypeActivity open(String title, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationTypeActivity.class)
                .putExtra("title", title).putExtra("type", type);
        LocationTypeActivity activity = Robolectric.buildActivity(LocationTypeActivity.class, intent).setup().get();
        AppRun.settle(1);
        return activity;
    }

    private static int rows(ListView list) {
        // Precondition: the list has a header or footer view added, since only then is its adapter
        // a HeaderViewListAdapter; the wrapped count leaves out those extra rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listsCompaniesRecommendedFirst() throws Exception {
        LocationTypeActivity activity = open("分类", "classification");
        ListView list = activity.findViewById(R.id.lv_classification);
        // Load-more below expects the same count of 4 afterwards.
        assertEquals(4, rows(list));
        assertTrue(AppRun.texts(activity).contains("分类"));
        // Recommended first: 安心家政 must come earlier in the screen's text list than 邻家保洁.
        assertTrue(AppRun.texts(activity).indexOf("安心家政") < AppRun.texts(activity).indexOf("邻家保洁"));
    }

    @Test
    public void listsCouponsAndOpensCouponPicture() throws Exception {
        LocationTypeActivity activity = open("优惠券", "coupon");
        ListView list = activity.findViewById(R.id.lv_coupon);
        assertEquals(3, rows(list));
        // performItemClick with a null view calls the item listener directly; the activity it
        // starts must be BigPictureActivity.
        list.performItemClick(null, 1, 0);
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void loadMorePastTheLastCompanyKeepsTheList() throws Exception {
        LocationTypeActivity activity = open("分类", "classification");
        // The page in flyt_classinication is cast to ClassificationFragment so onLoadMore can be
        // called directly, as reaching the end of the list would.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.flyt_classinication);
        ((ClassificationFragment) page).onLoadMore();
        AppRun.settle(1);
        // Past the last company the toast shows, and the list stays visible with its 4 rows
        // instead of being emptied.
        assertEquals("没有找到对应结果", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.lv_classification);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, rows(list));
    }

    @Test
    public void pickAreaWithoutCirclesAfterACircle() throws Exception {
        LocationTypeActivity activity = open("分类", "classification");
        ListView list = activity.findViewById(R.id.lv_classification);
        // whole_country opens the area popup; areaPopup() then reads the content of the newest
        // popup window.
        activity.findViewById(R.id.whole_country).performClick();
        ((ListView) areaPopup().findViewById(R.id.area)).performItemClick(null, 1, 0); // 蜀山区
        // The settle comes between picking the district and using the trading_area list.
        AppRun.settle(0.5);
        ((ListView) areaPopup().findViewById(R.id.trading_area)).performItemClick(null, 1, 0); // 三里庵
        AppRun.settle(1);
        // Choosing the circle narrows the list to 1 company.
        assertEquals(1, rows(list));
        activity.findViewById(R.id.whole_country).performClick();
        AppRun.settle(0.5);
        ((ListView) areaPopup().findViewById(R.id.area)).performItemClick(null, 3, 0); // 滨湖新区, no circles
        AppRun.settle(1);
        // After switching to an area without circles, the list stays visible with one row, 滨湖开锁.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, rows(list));
        assertTrue(AppRun.texts(activity).contains("滨湖开锁"));
        activity.findViewById(R.id.whole_country).performClick();
        ((ListView) areaPopup().findViewById(R.id.area)).performItemClick(null, 3, 0);
        AppRun.settle(1);
        activity.findViewById(R.id.whole_country).performClick(); // reopens on 滨湖新区
        AppRun.settle(0.5);
        assertTrue(AppRun.texts(activity).contains("滨湖开锁"));
    }

    @Test
    public void couponFiltersTappedBeforeTheirListsArrive() throws Exception {
        // A bare FragmentActivity hosts CouponFragment, so it runs without LocationTypeActivity;
        // commitNow attaches it synchronously, so getView() works on the next lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CouponFragment coupons = new CouponFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, coupons).commitNow();
        // the category and area lists are still on their way
        coupons.getView().findViewById(R.id.all_filter).performClick();
        // Both filters are tapped before any settle; after the wait the list must still hold 3
        // coupons.
        coupons.getView().findViewById(R.id.whole_country).performClick();
        AppRun.settle(1);
        assertEquals(3, rows((ListView) coupons.getView().findViewById(R.id.lv_coupon)));
    }

    private static View areaPopup() {
        // Reads the most recent PopupWindow recorded for the application, so it has to be called
        // after the click that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
