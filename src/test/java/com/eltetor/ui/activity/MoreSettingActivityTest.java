/*
 * Checks two rows of the more-settings screen. On successive clicks, the night-mode toggle writes
 * theme_mode 1 and then 0 through LSharePreference. The clear-cache row, once confirmed in its
 * prompt dialog, must delete a file planted in the app's cache folder and then show the size as
 * 0B. The cache test writes its file before building the activity, so the size shown when the
 * screen opens cannot be zero.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.ZalvoLix.util.LSharePreference;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** More settings: night mode is kept in the preferences; clearing the cache empties its folder. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void switchNightMode() throws Exception {
        MoreSettingActivity a = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        ((ToggleButton) a.findViewById(R.id.tgl_theme_mode)).performClick();
        // getInt falls back to 0 when no value is stored, so the first click must store 1; the
        // second click must put it back to 0.
        assertEquals(1, LSharePreference.getInstance(a).getInt("theme_mode", 0));
        ((ToggleButton) a.findViewById(R.id.tgl_theme_mode)).performClick();
        assertEquals(0, LSharePreference.getInstance(a).getInt("theme_mode", 0));
    }

    @Test
    public void clearCache() throws Exception {
        // The file holds 2048 bytes, so the cache size shown before clearing cannot read 0B.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        MoreSettingActivity a = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // The size label fills after the looper runs, so the screen is settled before its texts
        // are read.
        AppRun.settle(0.5);
        assertFalse(AppRun.texts(a).contains("0B"));
        a.findViewById(R.id.rl_clear_cache).performClick();
        // The second button of the prompt dialog confirms the clearing; without it nothing is
        // deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_button2).performClick();
        AppRun.settle(0.5);
        assertEquals("已成功清除缓存~", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());
        // After clearing, the same label must now read 0B.
        assertTrue(AppRun.texts(a).contains("0B"));
    }
}
