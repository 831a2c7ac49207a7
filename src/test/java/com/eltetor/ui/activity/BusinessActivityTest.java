/*
 * Checks the contact screen's call flow. With the phone permission granted on the Robolectric
 * application shadow, tapping a number shows a confirmation dialog. Only that dialog's confirm
 * button starts a dial intent. Each test builds a fresh activity through setup(), so it has been
 * created, started and resumed before any click.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The business contact screen: a number is dialled after the phone permission and a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {
    /**
     * Starts AppRun's server once for the class, before any activity is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void callNumberOpensDialerAfterConfirming() throws Exception {
        // The permission is granted before the activity is built, so the click leads to the
        // confirmation dialog and not to a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        // The number is read from the view before the click, so the expected URI follows the
        // layout text: "tel:" plus the trimmed text.
        String number = ((TextView) activity.findViewById(R.id.tv_jl)).getText().toString().trim();
        activity.findViewById(R.id.tv_jl).performClick();
        AppRun.settle(0.5);
        // The latest dialog is the one the click just opened; the settle before this gives it time
        // to show.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定拨打电话吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_queren).performClick();
        // This pops the intent that the confirm button started; the next lines check its action
        // and its tel: data.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void cancellingTheConfirmationDialsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        activity.findViewById(R.id.tv_gh).performClick();
        AppRun.settle(0.5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quxiao).performClick();
        // Cancel must close the dialog without starting anything, so the started-activity queue
        // stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
