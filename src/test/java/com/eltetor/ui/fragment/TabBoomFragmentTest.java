/*
 * page hosts TabBoomFragment in a fresh FragmentActivity, switches its ViewPager to the given tab
 * and returns that tab's page view from the pager's adapter. The activity is kept in the static
 * host so a test can tap views outside the page. The newest and hot tabs must have a data row.
 * Tapping "mine" while signed out must start LoginActivity. A new user's own tab must show the
 * empty panel and a count of 0.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.ui.activity.LoginActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tabbed tip-off lists (newest, hot, mine): reading them and the sign-in rule of "mine". */
@RunWith(RobolectricTestRunner.class)
public class TabBoomFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Each call of page replaces this, so it always refers to the most recent host.
     */
    private static FragmentActivity host;

    /** Shows the tab host in a bare activity and returns the view of the given tab's page. */
    private static View page(int tab) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabBoomFragment()).commitNow();
        AppRun.settle(1);
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        // Switching tabs is followed by settle so the chosen page has loaded before its view is
        // read.
        pager.setCurrentItem(tab);
        AppRun.settle(1);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void readNewestAndHotTipoffs() throws Exception {
        View newest = page(0);
        ListView list = (ListView) newest.findViewById(R.id.mListView);
        // More items than headers and footers means at least one tip-off row.
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // This second page call builds a new host, so the hot tab is checked on a fresh screen.
        ListView hot = (ListView) page(1).findViewById(R.id.mListView);
        assertTrue(hot.getAdapter().getCount() > hot.getHeaderViewsCount() + hot.getFooterViewsCount());
    }

    @Test
    public void myTipoffsNeedSignIn() throws Exception {
        page(0);
        // No sign-in happens in this test, and the tap on tv_my is expected to start
        // LoginActivity.
        host.findViewById(R.id.tv_my).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newUserHasNoTipoffsOfOwn() throws Exception {
        // Signing in before page means the tab host is created with this user already set.
        AppRun.signIn("13931000021");
        View mine = page(2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_no_boom).getVisibility());
        // The count field shows the text "0" for a user with no tip-offs.
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_my_tipoff)).getText().toString());
    }
}
