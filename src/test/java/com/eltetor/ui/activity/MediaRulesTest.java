/*
 * Checks rules of the media screens: picking a channel in AllMediaActivity filters its media, a
 * second tap on MediaInfoActivity's follow button unfollows, and following has no effect while
 * signed out. info() builds MediaInfoActivity for an account id with fixed name and parentId
 * extras and settles once before returning it.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.eltetor.ui.MApplication;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules of the media screens: channels filter the media, follow toggles, following needs a user. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static MediaInfoActivity info(String id) throws Exception {
        Intent open = new Intent().putExtra("mediaID", id).putExtra("mediaName", "城市日报").putExtra("parentId", "mc2");
        MediaInfoActivity info = Robolectric.buildActivity(MediaInfoActivity.class, open).setup().get();
        AppRun.settle(1);
        return info;
    }

    /** Signs out as the settings screen does (the sign-in of an earlier test lives on in the app's preferences). */
    static void signOut() {
        // Builds the settings screen and clicks its logout button in one chain; the screen itself
        // is not kept.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_btn).performClick();
    }

    @Test
    public void choosingAChannelShowsOnlyItsMedia() throws Exception {
        AllMediaActivity all = MediaAccountsTest.allMedia();
        ((ListView) all.findViewById(R.id.lv_class)).performItemClick(null, 1, 1);
        AppRun.settle(1);
        assertTrue(AppRun.texts(all).contains("城市日报"));
        assertFalse(AppRun.texts(all).contains("合肥政务"));
    }

    @Test
    public void secondTapUnfollows() throws Exception {
        AppRun.signIn("13950000006");
        MediaInfoActivity info = info("m1");
        info.findViewById(R.id.tv_media).performClick();
        AppRun.settle(1);
        // The second tap comes after the first follow has settled.
        info.findViewById(R.id.tv_media).performClick();
        AppRun.settle(1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        String me = MApplication.getUserInfo().getUserId();
        // No follows entry for this user may remain at all, not only the one for m1.
        assertFalse(Server.store().all("follows").stream().anyMatch(f -> me.equals(f.get("userId").getAsString())));
    }

    @Test
    public void followingNeedsASignedInUser() throws Exception {
        MediaRulesTest.signOut();
        MediaInfoActivity info = info("m1");
        info.findViewById(R.id.tv_media).performClick();
        AppRun.settle(1);
        // The test only asserts that the success toast is absent and that the button does not read
        // 已关注.
        assertNotEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.texts(info).contains("已关注"));
    }
}
