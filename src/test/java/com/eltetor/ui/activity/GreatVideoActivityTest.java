/*
 * Opens GreatVideoActivity for stored short videos with the id, videoId and playUrl extras a list
 * passes. It then checks praise, commenting through the talk dialog, and the comment-count bubble.
 * Store records are read around each action, so counts are compared and not assumed.
 * userVideoShowsCommentCount reaches the screen through ReleaseActivity's video tab and builds it
 * from the intent that tab starts.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltetor.ui.adapter.MyVideoListAdapter;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GreatVideoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens a short video with the extras the lists give it. */
    static GreatVideoActivity open(String id) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GreatVideoActivity.class)
                .putExtra("id", id).putExtra("videoId", id).putExtra("playUrl", "http://localhost/files/" + id + ".mp4");
        GreatVideoActivity a = Robolectric.buildActivity(GreatVideoActivity.class, it).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void praiseShortVideo() throws Exception {
        AppRun.signIn("13920000004");
        JsonObject vv2 = Server.store().find("videos", "id", "vv2");
        // vv2 is read before the click and again afterwards on the same object, so the check
        // relies on the store returning its live record.
        long before = vv2.get("praiseCnt").getAsLong();
        GreatVideoActivity a = open("vv2");
        a.findViewById(R.id.iv_attention).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, vv2.get("praiseCnt").getAsLong());
        // The on-screen counter must read "1" after this user's single praise.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_attention)).getText().toString());
    }

    @Test
    public void commentOnShortVideo() throws Exception {
        AppRun.signIn("13920000005");
        JsonObject vv2 = Server.store().find("videos", "id", "vv2");
        GreatVideoActivity a = open("vv2");
        // Tapping the talk field opens a dialog. Its input_panel must hold the EditText as child 0
        // and the send control as child 1, an order this test depends on.
        a.findViewById(R.id.ed_talk).performClick();
        Dialog talk = ShadowDialog.getLatestDialog();
        ViewGroup panel = talk.findViewById(R.id.input_panel);
        ((EditText) panel.getChildAt(0)).setText("好看");
        panel.getChildAt(1).performClick();
        AppRun.settle(1);
        // After the post, the bubble must show the stored commentCount, compared as strings.
        assertEquals(vv2.get("commentCount").getAsString(), ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
    }

    /** A user's video opened from the 视频 tab of the user's page shows its comment count. */
    @Test
    public void userVideoShowsCommentCount() throws Exception {
        AppRun.signIn("13920000008");
        ReleaseActivity page = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("uid", "u1")).setup().get();
        AppRun.until(() -> AppRun.texts(page).contains("城市延时摄影"), 10);
        // Fragment index 2 is taken to be the video tab; a change in fragment order breaks this
        // lookup.
        RecyclerView list = page.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recycleview);
        int row = 0;
        while (!"vv1".equals(((MyVideoListAdapter) list.getAdapter()).getDatas().get(row).getId())) row++;
        // Scrolling and then settling lets the row be bound, since
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        list.scrollToPosition(row);
        AppRun.settle(0.5);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The intent the row click started is used as-is, so the screen gets exactly the extras
        // the video tab passes.
        GreatVideoActivity a = Robolectric.buildActivity(GreatVideoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView bubble = a.findViewById(R.id.tv_num);
        // isShown needs the bubble and all its parents to be visible, so a hidden count fails here
        // even if its text is right.
        assertTrue(bubble.isShown());
        assertEquals(Server.store().find("videos", "id", "vv1").get("commentCount").getAsString(), bubble.getText().toString());
    }

    @Test
    public void praiseOnlyOncePerUser() throws Exception {
        AppRun.signIn("13920000006");
        // Two separate screens for the same user and video. The second praise must end with the
        // failure toast.
        open("vv1").findViewById(R.id.iv_attention).performClick();
        AppRun.settle(1);
        open("vv1").findViewById(R.id.iv_attention).performClick();
        AppRun.settle(1);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }
}
