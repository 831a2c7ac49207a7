package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Second beats: banners, categories and each category's goods; a goods row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class SecondBeatsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private SecondBeatsActivity open() throws Exception {
        SecondBeatsActivity a = Robolectric.buildActivity(SecondBeatsActivity.class).setup().get();
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void listGoodsWithBannersAndCategories() throws Exception {
        SecondBeatsActivity a = open();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.second_view_page)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getCount());
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).contains("第1期蓝牙耳机"));
    }

    @Test
    public void openGoodsDetails() throws Exception {
        SecondBeatsActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.list_view);
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SecondBeatsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("configId"));
    }
}
