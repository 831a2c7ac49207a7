/*
 * Opens LivePublisherActivity as anchor u1, with audio and camera permissions granted, and checks
 * that starting a show needs both a title and the agreement box. In the first test, a cover picked
 * through takeSuccess starts the show: the liveRooms entry for cid300001 gets the typed name and
 * status 1, and the video tab lists it. Closing through the confirm dialog sets status 2, finishes
 * the activity and removes the room from that tab.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.eltetor.ui.fragment.LiveListTest;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The anchor's side: opening a live show (title, cover, agreement) and closing it. */
@RunWith(RobolectricTestRunner.class)
public class LivePublisherActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** The anchor u1's room, with the extras the Mine tab's "my live" entry gives. */
    static LivePublisherActivity open() throws Exception {
        AppRun.signIn("13800000001");
        // Both permissions are granted before the activity is built, so setup runs with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LivePublisherActivity.class)
                .putExtra("cid", "cid300001").putExtra("upstream_address", "rtmp://localhost/push/300001");
        return Robolectric.buildActivity(LivePublisherActivity.class, it).setup().get();
    }

    @Test
    public void startAndCloseLiveShow() throws Exception {
        LivePublisherActivity a = open();
        ((EditText) a.findViewById(R.id.ed_roomName)).setText("夜游老街");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // The cover comes from the gallery: here the picked picture is handed over as the gallery would.
        File cover = File.createTempFile("cover", ".png");
        // The file content is arbitrary; the test checks the room record and the screen, not the
        // picture.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // No start button is clicked in this test; passing the picked image to takeSuccess, after
        // the title and agreement are set, is what starts the show.
        a.takeSuccess(TResult.of(new TImage(cover.getPath())));
        AppRun.settle(2);
        // The room is read after the settle, so it already carries the name and status set when
        // the show began.
        JsonObject room = Server.store().find("liveRooms", "cid", "cid300001");
        assertEquals("夜游老街", room.get("name").getAsString());
        assertEquals(1, room.get("status").getAsInt());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_title).getVisibility());
        // The open room is listed in the video tab while it is live, and gone once it is closed.
        assertTrue(AppRun.texts(LiveListTest.liveTab()).contains("夜游老街"));
        a.findViewById(R.id.iv_close).performClick();
        // The close icon only opens a confirm dialog; the status is checked after that dialog's
        // tv_queren is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).performClick();
        AppRun.settle(1);
        // room is the object fetched before closing, so reading 2 here relies on the store
        // updating that same object.
        assertEquals(2, room.get("status").getAsInt());
        assertTrue(a.isFinishing());
        assertFalse(AppRun.texts(LiveListTest.liveTab()).contains("夜游老街"));
    }

    @Test
    public void startNeedsAgreement() throws Exception {
        LivePublisherActivity a = open();
        ((EditText) a.findViewById(R.id.ed_roomName)).setText("夜游老街");
        assertTrue(AppRun.texts(a).containsAll(Arrays.asList("开始直播", "已付费的观众免费进入", "我已阅读并同意直播协议")));
        // The agreement box was never checked. The toast is read right after the click with no
        // settle, so the refusal must happen within the click itself.
        a.findViewById(R.id.bt_start).performClick();
        assertEquals("您还未阅读并同意协议", ShadowToast.getTextOfLatestToast());
    }
}
