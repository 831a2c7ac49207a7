/*
 * Checks PolicemanActivity, the form for reporting a video, against the shared in-process server.
 * Each test opens the form for a video id, picks a reason radio button, presses commit, and then
 * reads the "videoReports" collection in the server's store. The tests cover the labels shown, the
 * type number stored for a chosen reason, the rule that the custom-reason button needs typed text,
 * and that typed text is dropped once a preset reason is chosen.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PolicemanActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Nothing is settled after setup, so callers assert on the labels straight from the layout.
     */
    static PolicemanActivity open(String videoId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PolicemanActivity.class).putExtra("videoId", videoId);
        return Robolectric.buildActivity(PolicemanActivity.class, it).setup().get();
    }

    @Test
    public void reportVideo() throws Exception {
        PolicemanActivity a = open("vv1");
        // The screen's texts in order: the commit label first, then the nine reason labels.
        assertEquals(Arrays.asList("提交", "广告", "色情低俗", "政治敏感", "谣言", "人身攻击", "违法信息", "暴力血腥", "侵权抄袭", "其他"), AppRun.texts(a));
        ((RadioButton) a.findViewById(R.id.radio_button3)).setChecked(true);
        a.findViewById(R.id.commit).performClick();
        AppRun.settle(1);
        // radio_button3 must store type 3 for video vv1; the later test shows radio_button8
        // storing type 8 in the same way.
        assertTrue(Server.store().all("videoReports").stream()
                .anyMatch(r -> "vv1".equals(r.get("videoId").getAsString()) && r.get("type").getAsInt() == 3));
    }

    @Test
    public void customReasonNeedsText() throws Exception {
        // The count taken before commit lets the check prove that nothing was stored by this
        // press.
        int before = Server.store().all("videoReports").size();
        PolicemanActivity a = open("vv1");
        ((RadioButton) a.findViewById(R.id.radio_button9)).setChecked(true);
        a.findViewById(R.id.commit).performClick();
        // Half a second is enough here, since only a toast is expected and no request should go
        // out.
        AppRun.settle(0.5);
        assertEquals("请输入吐槽内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Server.store().all("videoReports").size());
    }

    /** Text typed for the own reason is not sent once a preset reason is chosen instead. */
    @Test
    public void presetReasonLeavesTypedTextOut() throws Exception {
        PolicemanActivity a = open("vv2");
        ((RadioButton) a.findViewById(R.id.radio_button9)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_content)).setText("画面太暗");
        ((RadioButton) a.findViewById(R.id.radio_button8)).setChecked(true);
        a.findViewById(R.id.commit).performClick();
        AppRun.settle(1);
        // Switching from radio_button9 to radio_button8 after typing must store type 8.
        assertTrue(Server.store().all("videoReports").stream()
                .anyMatch(r -> "vv2".equals(r.get("videoId").getAsString()) && r.get("type").getAsInt() == 8));
        // No stored report may carry the typed words in a content field, whatever video it is for.
        assertTrue(Server.store().all("videoReports").stream()
                .noneMatch(r -> r.has("content") && r.get("content").toString().contains("画面太暗")));
    }
}
