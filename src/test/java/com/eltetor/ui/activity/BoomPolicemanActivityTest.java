/*
 * Drives BoomPolicemanActivity's report form for tip-off b1 and checks the server's tipoffReports
 * collection. Each test either picks a preset reason, gives its own words, or picks nothing. The
 * first two check the stored report. The last checks the refusal toast and that nothing new was
 * stored.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reporting a tip-off: a preset reason, the free-text reason, and no reason chosen. */
@RunWith(RobolectricTestRunner.class)
public class BoomPolicemanActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static BoomPolicemanActivity open() {
        // The tip-off id reaches the form only through the intent extra "tipoffId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoomPolicemanActivity.class).putExtra("tipoffId", "b1");
        return Robolectric.buildActivity(BoomPolicemanActivity.class, intent).setup().get();
    }

    private static JsonObject lastReport() {
        List<JsonObject> all = Server.store().all("tipoffReports");
        // Takes the first element as the newest report, or null when there are none.
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void reportTipoff() throws Exception {
        BoomPolicemanActivity a = open();
        ((RadioButton) a.findViewById(R.id.radio_button2)).setChecked(true);
        a.findViewById(R.id.commit).performClick();
        AppRun.settle(1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The second preset radio is stored as report type 2.
        assertEquals(2, lastReport().get("type").getAsInt());
    }

    @Test
    public void reportInOwnWordsIsStored() throws Exception {
        BoomPolicemanActivity a = open();
        ((RadioButton) a.findViewById(R.id.radio_button7)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_content)).setText("照片是旧闻");
        // With the free-text radio checked, the typed words are sent as the report's content.
        a.findViewById(R.id.commit).performClick();
        AppRun.settle(1);
        assertEquals("照片是旧闻", lastReport().get("content").getAsString());
    }

    @Test
    public void reportNeedsAReason() throws Exception {
        // Counted first, because other tests in the class add reports to the same store.
        int before = Server.store().all("tipoffReports").size();
        // No radio is checked, so the form must refuse before sending anything.
        open().findViewById(R.id.commit).performClick();
        AppRun.settle(0.5);
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Server.store().all("tipoffReports").size());
    }
}
