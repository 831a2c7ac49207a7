/*
 * Tests the live tab of MainActivity and the screens it leads to. liveTab builds the main screen
 * and opens the tab; live and list find TabLiveFragment and its RecyclerView. shows searches a
 * view tree for an exact text, and tap and tapVideoFeedRow click the row showing a title and
 * return the intent it started, which tests build into the next activity. history hosts
 * LiveHistoryFragment in a bare FragmentActivity for the history, refresh-order and collect tests.
 * The h2000dp qualifier gives a tall screen, so more rows are laid out as children.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetor.ui.activity.LivePlayerActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.SnapshotActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.shortvideo.VideoRecordActivity;
import com.eltetor.ui.shortvideo.videoupload.choose.TCVideoChooseActivity;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The live tab's list (short videos and live rooms), the short-video pager it opens, and live history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveListTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the first test; the live lists, rooms and history all come from this
        // server.
        AppRun.server();
    }

    public static MainActivity liveTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbVideo).performClick();
        // The settle lets the live list load after the tab is shown; callers read its rows
        // straight away.
        AppRun.settle(1.5);
        return main;
    }

    /** The live tab's fragment. */
    static TabLiveFragment live(MainActivity main) {
        // findFirst().get() throws if no TabLiveFragment is attached, so liveTab must have opened
        // the tab first.
        return (TabLiveFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabLiveFragment).findFirst().get();
    }

    /** The live list inside the live tab (other tabs hold lists with the same id). */
    static RecyclerView list(MainActivity main) {
        return live(main).getView().findViewById(R.id.recycleview);
    }

    private static boolean shows(View v, String text) {
        // Only an exact match counts; a TextView whose text merely contains the title does not.
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        // Children are searched depth first, stopping at the first match.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the live-list row showing the title; returns the screen it starts. */
    static Intent tap(MainActivity main, String title) {
        RecyclerView list = list(main);
        // Only rows laid out as children are searched, and every matching row is clicked; if none
        // shows the title nothing is clicked and the returned intent is whatever start came
        // before, or null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), title)) list.getChildAt(i).findViewById(R.id.rl_item1).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The header's second tab shows the short-video feed, whose rows open their video; the first brings the live grid back. */
    @Test
    public void switchToVideoFeed() throws Exception {
        MainActivity main = liveTab();
        TabLiveFragment live = live(main);
        ViewPager pager = live.getView().findViewById(R.id.viewPage);
        TextView good = live.getView().findViewById(R.id.tv_good);
        // The second header tab is labelled 视频.
        assertEquals("视频", good.getText().toString());
        assertEquals(VideosDetailActivity.class.getName(), tapVideoFeedRow(main, "湖边晨跑的人们").getComponent().getClassName());
        // Opening the video feed moved the pager to page 1; tv_living brings it back to page 0.
        assertEquals(1, pager.getCurrentItem());
        live.getView().findViewById(R.id.tv_living).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Shows the header's 视频 feed and taps the video of the row showing the title; returns the screen it starts. */
    static Intent tapVideoFeedRow(MainActivity main, String title) throws Exception {
        TabLiveFragment live = live(main);
        // Tapping tv_good switches the header to the video feed; the settle lets NewVideoFragment
        // load its rows.
        live.getView().findViewById(R.id.tv_good).performClick();
        AppRun.settle(1.5);
        // The feed is found among the live fragment's child fragments, not the activity's.
        RecyclerView feed = live.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewVideoFragment).findFirst().get().getView().findViewById(R.id.recycleview);
        for (int i = 0; i < feed.getChildCount(); i++)
            if (shows(feed.getChildAt(i), title)) feed.getChildAt(i).findViewById(R.id.video_rlyt).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The full-screen button turns the video landscape and fills the screen with it; a second tap brings back portrait at 210dp. */
    @Test
    public void videoFullScreenAndBack() throws Exception {
        Intent it = tapVideoFeedRow(liveTab(), "湖边晨跑的人们");
        VideosDetailActivity detail = Robolectric.buildActivity(VideosDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        View player = detail.findViewById(R.id.videos_view);
        View content = detail.findViewById(android.R.id.content);
        detail.findViewById(R.id.ib_detail_play_full).performClick();
        AppRun.settle(0.3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // In full screen the player must be as tall as the content view.
        assertEquals(content.getHeight(), player.getHeight());
        detail.findViewById(R.id.ib_detail_play_full).performClick();
        AppRun.settle(0.3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // Back in portrait the player is 210dp in pixels, e.g. 210 * 2 = 420 at density 2;
        // Math.round matches the rounding of a dp size.
        assertEquals(Math.round(210 * detail.getResources().getDisplayMetrics().density), player.getHeight());
    }

    /** The record button sends a guest to sign in; signed in, it offers 拍摄 (recording) and 相册 (the device's videos, one picked returns its path). */
    @Test
    public void recordOrChooseVideo() throws Exception {
        MainActivity main = liveTab();
        main.findViewById(R.id.bt_video).performClick();
        // As a guest the record button starts LoginActivity instead of showing the choices.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppRun.signIn("13980000003");
        // The main screen is built again after signing in, so the button sees the signed-in state.
        main = liveTab();
        main.findViewById(R.id.bt_video).performClick();
        // The choices are the application's latest PopupWindow; both labels must be in it.
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(shows(choices, "拍摄") && shows(choices, "相册"));
        choices.findViewById(R.id.ll_camera).performClick();
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.bt_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(TCVideoChooseActivity.class.getName(), it.getComponent().getClassName());
        // CHOOSE_TYPE must be 2; 0 is the fallback when the extra is absent, so a missing extra
        // fails.
        assertEquals(2, it.getIntExtra("CHOOSE_TYPE", 0));
        // Two videos are inserted into MediaStore before the chooser is built, so its list finds
        // them; night.mp4 is then expected at position 1, after lake.mp4.
        for (String name : new String[]{"lake.mp4", "night.mp4"}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            v.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
            main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        TCVideoChooseActivity choose = Robolectric.buildActivity(TCVideoChooseActivity.class, it).setup().get();
        // The chooser's list is child 0 of its content view, and its items are file names.
        ListView videos = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("night.mp4", videos.getAdapter().getItem(1));
        videos.performItemClick(null, 1, 1);
        // The returned path must hold the Movies folder given as RELATIVE_PATH and the display
        // name; the pattern allows extra characters between night and .mp4.
        assertTrue(shadowOf(choose).getResultIntent().getStringExtra("path").matches(".*/Movies/night.*\\.mp4"));
    }


    @Test
    public void browseLiveList() throws Exception {
        MainActivity main = liveTab();
        // Both a live room and a short video must be listed in the one tab.
        assertTrue(AppRun.texts(main).contains("直播：城市夜景"));
        assertTrue(AppRun.texts(main).contains("城市延时摄影"));
    }

    @Test
    public void openShortVideoPager() throws Exception {
        MainActivity main = liveTab();
        AppRun.settle(2); // the pull-to-refresh header closes; the pager's start idles the looper at one instant
        Intent it = tap(main, "城市延时摄影");
        assertEquals(SnapshotActivity.class.getName(), it.getComponent().getClassName());
        SnapshotActivity pager = Robolectric.buildActivity(SnapshotActivity.class, it).setup().get();
        AppRun.settle(1);
        RecyclerView pages = pager.findViewById(R.id.recyclerView);
        // The pager must hold exactly as many pages as the live list has items.
        int count = list(main).getAdapter().getItemCount();
        assertEquals(count, pages.getAdapter().getItemCount());
        // Paging past the last short video asks the list for its next page; there is none.
        pages.smoothScrollToPosition(count - 1);
        AppRun.settle(1);
        // After scrolling to the last page the page count is unchanged and the no-more toast is
        // the latest.
        assertEquals(count, pages.getAdapter().getItemCount());
        assertEquals("亲，已经没有更多记录了，待会再来看看吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterLiveRoomFromList() throws Exception {
        AppRun.signIn("13980000001");
        Intent it = tap(liveTab(), "直播：城市夜景");
        assertEquals(LivePlayerActivity.class.getName(), it.getComponent().getClassName());
        // The room's group id travels in the groupId extra.
        assertEquals("group300001", it.getStringExtra("groupId"));
    }

    @Test
    public void anchorCannotEnterOwnRoom() throws Exception {
        // Signed in as the room's anchor, tapping the room must show a toast instead of entering.
        AppRun.signIn("13800000001");
        tap(liveTab(), "直播：城市夜景");
        assertEquals("主播不能进入", ShadowToast.getTextOfLatestToast());
    }

    static FragmentActivity history() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so the settle that follows lets its first page
        // load before history returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveHistoryFragment()).commitNow();
        AppRun.settle(1.5);
        return host;
    }

    @Test
    public void browseLiveHistory() throws Exception {
        FragmentActivity host = history();
        // Both stored shows must be listed.
        assertTrue(AppRun.texts(host).containsAll(java.util.Arrays.asList("城市夜景回放", "元宵灯会回放")));
    }

    /** A refresh answered after a load-more was started still puts the new show first. */
    @Test
    public void refreshThenLoadMorePutsNewShowFirst() throws Exception {
        FragmentActivity host = history();
        LiveHistoryFragment fragment = (LiveHistoryFragment) host.getSupportFragmentManager().getFragments().get(0);
        com.google.gson.JsonObject show = com.google.gson.JsonParser.parseString("{\"id\":\"vh3\",\"vid\":503,\"videoName\":\"端午龙舟回放\","
                + "\"origUrl\":\"\",\"cover\":\"\",\"duration\":600,\"totalNum\":9,\"commentCnt\":0,\"nickName\":\"城市小编\",\"avatar\":\"\",\"sequence\":3003}").getAsJsonObject();
        // The added show is removed in finally, so other tests reading liveHistory do not see it.
        Server.store().add("liveHistory", show);
        try {
            // Refresh and load-more are started back to back before either is answered, so both
            // are pending when settle runs.
            fragment.onRefresh();
            fragment.onLoadMore();
            AppRun.settle(1);
            ListView list = host.findViewById(R.id.mListView);
            // Rows before the first HistoryBean are skipped; that first bean row must be the new
            // show.
            int row = 0;
            while (!(list.getAdapter().getItem(row) instanceof com.eltetor.bean.HistoryBean)) row++;
            assertEquals("端午龙舟回放", ((com.eltetor.bean.HistoryBean) list.getAdapter().getItem(row)).getVideoName());
        } finally {
            // all returns a List here, and its remove drops the first element equal to show.
            Server.store().all("liveHistory").remove(show);
        }
    }

    @Test
    public void collectLiveShow() throws Exception {
        AppRun.signIn("13980000002");
        FragmentActivity host = history();
        ListView list = host.findViewById(R.id.mListView);
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof com.eltetor.bean.HistoryBean)) row++;
        // The click passes the child view at row, the position row and id 0; the started intent
        // then builds the detail screen.
        list.performItemClick(list.getChildAt(row), row, 0);
        Intent it = shadowOf(host).getNextStartedActivity();
        VideosDetailActivity detail = Robolectric.buildActivity(VideosDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        detail.findViewById(R.id.img_collection).performClick();
        AppRun.settle(1);
        // The user's id is found in the store by mobile; the collection must pair that id with
        // object 501.
        String uid = Server.store().find("users", "mobile", "13980000002").get("userId").getAsString();
        assertTrue(Server.store().all("collections").stream()
                .anyMatch(c -> uid.equals(c.get("userId").getAsString()) && "501".equals(c.get("objectId").getAsString())));
    }
}
