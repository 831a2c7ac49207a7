/*
 * Opens WinningActivity with a configId and checks both outcomes. Configuration s3 lists at least
 * three winners and shows the goods name; s2 has none, so the empty image shows and the list is
 * gone.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The winners of a goods item: those whose order was paid. */
@RunWith(RobolectricTestRunner.class)
public class WinningActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private WinningActivity open(String configId) throws Exception {
        // A plain Intent carrying only configId is enough to open the screen; the settle lets the
        // winners load before checks.
        WinningActivity a = Robolectric.buildActivity(WinningActivity.class, new Intent().putExtra("configId", configId)).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void listWinners() throws Exception {
        WinningActivity a = open("s3");
        assertTrue(((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() >= 3);
        // The texts are also passed as the failure message, so a failing run prints what was on
        // screen.
        assertTrue(AppRun.texts(a).toString(), AppRun.texts(a).contains("徽州毛豆腐礼盒"));
    }

    @Test
    public void noWinnersShowsEmptyImage() throws Exception {
        WinningActivity a = open("s2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_no_winning).getVisibility());
        // The list must be GONE, not merely empty, when the image shows.
        assertEquals(View.GONE, a.findViewById(R.id.list_view).getVisibility());
    }
}
