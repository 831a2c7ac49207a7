/*
 * Publishes tip-offs through PublishTipoffActivity and checks the records the shared in-process
 * server stores. write builds the screen and types the text without publishing. Callers publish by
 * pressing the title's right button and then look the record up by exact content through stored.
 * The place test posts an AddrChoseEvent straight onto the default EventBus. The picture test
 * writes a PNG into the public Pictures directory, runs MultiImageSelectorActivity from the intent
 * the publisher started for a result, picks that file, presses the picker's done button and hands
 * the picker's result back by hand.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eltetor.other.multi_image_selector.MultiImageSelectorActivity;
import com.eltetor.ui.event.AddrChoseEvent;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** Publishing a tip-off: text only, with a picture from the device, and the empty-text rule. */
@RunWith(RobolectricTestRunner.class)
public class PublishTipoffActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Scans every stored tip-off and returns the first whose content equals the text exactly. It
     * returns null when none matches, so a caller that chains get then fails with a
     * NullPointerException.
     */
    private static JsonObject stored(String content) {
        for (JsonObject t : Server.store().all("tipoffs")) if (content.equals(t.get("content").getAsString())) return t;
        return null;
    }

    private static PublishTipoffActivity write(String text) {
        PublishTipoffActivity a = Robolectric.buildActivity(PublishTipoffActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_content)).setText(text);
        return a;
    }

    @Test
    public void publishTipoff() throws Exception {
        AppRun.signIn("13930000011");
        // Only the text is given, yet the stored record must carry cityCode 0551.
        write("清溪路积水严重，绕行").findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(1);
        assertEquals("发布爆料成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0551", stored("清溪路积水严重，绕行").get("cityCode").getAsString());
    }

    @Test
    public void placeIsSentOnlyWhenChosen() throws Exception {
        AppRun.signIn("13930000013");
        write("桥下涵洞积水").findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(1);
        // With no place chosen, the address is stored as an empty string rather than left out.
        assertEquals("", stored("桥下涵洞积水").get("address").getAsString());
        // A new screen is built, so the second publish starts with no place carried over from the
        // first.
        PublishTipoffActivity a = write("涵洞已恢复通行");
        EventBus.getDefault().post(new AddrChoseEvent("清溪路")); // what the place list posts on a choice
        a.findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(1);
        assertEquals("清溪路", stored("涵洞已恢复通行").get("address").getAsString());
    }

    @Test
    public void publishTipoffWithPicture() throws Exception {
        AppRun.signIn("13930000012");
        // The directory is created in case it is absent, so the PNG can be written into it and
        // listed by the picker.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        File png = new File(pics, "boom-street.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The bytes come from an embedded Base64 string, giving the picker a real image file
            // at a known path.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        PublishTipoffActivity a = write("新开的街心花园");
        a.findViewById(R.id.imageview_add).performClick();
        // The publisher starts the picker for a result, so the started intent is taken from the
        // for-result queue and reused below when the result is delivered.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        // The picker's layout root is the first child of the content frame. Only its direct
        // children are scanned, so a list or button nested deeper would be missed.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof ListView) {
                ListView list = (ListView) v;
                for (int p = 0; p < list.getCount(); p++)
                    if (png.getAbsolutePath().equals(list.getItemAtPosition(p))) list.performItemClick(null, p, p);
            }
        }
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof Button && "完成".contentEquals(((Button) root.getChildAt(i)).getText())) root.getChildAt(i).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent goes to the publisher with RESULT_OK under the original request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        a.findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(2);
        assertEquals("发布爆料成功", ShadowToast.getTextOfLatestToast());
        // Exactly one image must be stored, the one picked above.
        assertEquals(1, stored("新开的街心花园").getAsJsonArray("images").size());
    }

    @Test
    public void emptyTipoffIsNotSent() throws Exception {
        AppRun.signIn("13930000011");
        // Counting before and comparing after shows that a text of only spaces stores nothing.
        int before = Server.store().all("tipoffs").size();
        write("   ").findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(0.5);
        // Spaces alone count as empty and give the prompt toast.
        assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Server.store().all("tipoffs").size());
    }
}
