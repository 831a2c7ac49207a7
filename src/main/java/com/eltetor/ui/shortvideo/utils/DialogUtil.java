package com.eltetor.ui.shortvideo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the short-video screens.
 */
public class DialogUtil {

    /** Shows a title and message with one OK button, which runs listener (may be null). */
    public static void showDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", listener).show();
    }
}
