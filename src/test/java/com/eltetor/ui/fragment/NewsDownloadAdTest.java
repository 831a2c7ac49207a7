/*
 * Starts the main screen on a 2000dp-high display, waits for a news row with the ad's text, taps
 * that row and checks the text of the dialog it opens. The row helper searches the decor view tree
 * depth first for a TextView whose text matches exactly. It then climbs to the view whose parent
 * is a RecyclerView, so the click lands on the list item rather than on the inner label.
 */
package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.ui.activity.MainActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The download ad placed inside the news list of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsDownloadAdTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** The list row showing the text, or null. */
    private static View row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (v.getParent() != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // Returning null here lets the caller's loop go on to the remaining children, so the
            // same text outside a list is passed over.
            return v.getParent() == null ? null : v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    @Test
    public void downloadAdInListAsksToDownload() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // The row helper is run again on the next line because until keeps only the condition, not
        // the view it found.
        AppRun.until(() -> row(decor, "应用下载广告") != null, 20);
        row(decor, "应用下载广告").performClick();
        // getLatestDialog stays null until a dialog has been shown, so the wait ends once the
        // tap's prompt is up.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null, 5);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您确定下载此应用吗？", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
    }
}
