/*
 * Hosts each media tab page in a bare FragmentActivity through host, then checks its list. The
 * value-number feed gets the channel arguments its tab host would pass. The city-number list is
 * checked after a follow made in a separate media info screen. The authority accounts list is
 * checked three ways: its row count, the screen a tapped row starts, and whether its rows stay
 * single when a scroll to the end overlaps a pending refresh. The server is started once, before
 * any test of the class.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.eltetor.bean.MediaBean;
import com.eltetor.ui.activity.MediaInfoActivity;
import com.eltetor.ui.activity.QYMessageListActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The media news feed, the followed media (city numbers) and the authority accounts, each as a tab page. */
@RunWith(RobolectricTestRunner.class)
public class MediaFeedsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Shows the fragment as its tab host does and lets its first load finish. */
    static FragmentActivity host(Fragment page) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so getView() on the page is already non-null
        // when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppRun.settle(3);
        return activity;
    }

    @Test
    public void readMediaNewsFeed() throws Exception {
        ValueNumberFragment feed = new ValueNumberFragment();
        // channelId is a string and channelType an int, though both hold 11, so each is put with
        // its own type.
        Bundle channel = new Bundle();
        channel.putString("channelName", "价值号");
        channel.putString("channelId", "11");
        channel.putInt("channelType", 11);
        feed.setArguments(channel);
        host(feed);
        // The first row is the strip of accounts, then one row per news item.
        assertTrue(((RecyclerView) feed.getView().findViewById(R.id.recycleview)).getAdapter().getItemCount() > 3);
    }

    @Test
    public void followedMediaShowInCityNumbers() throws Exception {
        CityNumberFragment numbers = new CityNumberFragment();
        // The page is created before signing in, so the single row checked below has to arrive
        // after the follow, not from the page's first load.
        host(numbers);
        AppRun.signIn("13950000004");
        ListView list = numbers.getView().findViewById(R.id.mListView);
        // The info screen gets the media id and name through its intent. Its tv_media tap is the
        // only action between sign-in and the assertions, so that tap is what must add the follow.
        MediaInfoActivity info = Robolectric.buildActivity(MediaInfoActivity.class,
                new android.content.Intent().putExtra("mediaID", "m2").putExtra("mediaName", "城市摄影")).setup().get();
        AppRun.settle(1);
        info.findViewById(R.id.tv_media).performClick();
        AppRun.settle(2);
        // The new user follows just that one account.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data item sits right after the headers, at index getHeaderViewsCount().
        assertEquals("城市摄影", ((MediaBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
    }

    @Test
    public void readAuthorityAccountsAndOpenOne() throws Exception {
        QYMessageFragment accounts = new QYMessageFragment();
        FragmentActivity activity = host(accounts);
        RecyclerView list = accounts.getView().findViewById(R.id.recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Nothing lays the list out on its own here, so it is measured and laid out at 1080x1920
        // to give getChildAt(0) a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        assertEquals(QYMessageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A short screen: the list is scrolled to its end while a pull-to-refresh is still waiting for its reply. */
    @Test
    @Config(qualifiers = "h100dp")
    public void scrollToEndDuringRefreshKeepsOneCopy() throws Exception {
        QYMessageFragment accounts = new QYMessageFragment();
        host(accounts);
        RecyclerView list = accounts.getView().findViewById(R.id.recycleview);
        PtrFrameLayout ptr = accounts.getView().findViewById(R.id.ptr);
        // The refresh starts as an animation. The loop advances the clock 16 ms per step and runs
        // one task at a time, for at most 500 steps (8 s of clock time). It stops as soon as the
        // layout reports refreshing, so the request is out but its reply has not been handled.
        ptr.autoRefresh();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !ptr.isRefreshing(); i++) {
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            looper.runOneTask();
        }
        // A 100000-pixel scroll on a 100dp-high screen is far past the last row, so the end of the
        // list is reached while the refresh is pending.
        list.scrollBy(0, 100000);
        AppRun.settle(2);
        // Two accounts, as in readAuthorityAccountsAndOpenOne, so rows added by both the refresh
        // and the scroll would show as a larger count.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
