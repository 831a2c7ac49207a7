/*
 * Opens the city chooser and picks a city in three ways. The first is a row of the full list, the
 * second a cell of the hot-city grid filled from the server, and the third a search result
 * filtered by pinyin. assertChosen checks the same ending for every path: the city name and code
 * saved in SpUtil, RESULT_OK set, and the activity finishing.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.utils.SpUtil;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the app's city: from the bundled list, from the server's hot cities, by search. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Builds the activity and settles half a second, so views filled from the server have data
     * before a test reads them.
     */
    private static ChooseCityActivity open() throws Exception {
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        AppRun.settle(0.5);
        return choose;
    }

    /**
     * Both SpUtil keys are read with "" as the default, so an unset key fails the equality check
     * instead of returning null.
     */
    private static void assertChosen(Activity screen, String city, String code) {
        assertEquals(city, SpUtil.getString("location_city", ""));
        assertEquals(code, SpUtil.getString("select_city_code", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chooseCityFromList() throws Exception {
        ChooseCityActivity choose = open();
        ListView list = choose.findViewById(R.id.lv_city);
        assertEquals(1 + 6, list.getAdapter().getCount()); // the header, then the six bundled cities
        // Position 6 is the sixth bundled city, because position 0 is the header.
        list.performItemClick(null, 6, 0); // 芜湖
        assertChosen(choose, "芜湖", "0553");
    }

    @Test
    public void chooseHotCity() throws Exception {
        ChooseCityActivity choose = open();
        GridView hot = choose.findViewById(R.id.hot_city);
        assertEquals(3, hot.getAdapter().getCount());
        hot.performItemClick(null, 1, 0);
        // The second of the three hot cities must be saved with its code, just like a list pick.
        assertChosen(choose, "北京", "010");
    }

    @Test
    public void searchCityByPinyin() throws Exception {
        ChooseCityActivity choose = open();
        ((TextView) choose.findViewById(R.id.et_search_city)).setText("qingyang");
        ListView found = choose.findViewById(R.id.lv_search_city);
        // The counts are read right after setText, with no settle, so the search filters the
        // results at once.
        assertEquals(2, found.getAdapter().getCount());
        ((TextView) choose.findViewById(R.id.et_search_city)).setText("wuhu");
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertChosen(choose, "芜湖", "0553");
    }
}
