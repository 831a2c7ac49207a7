package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

/**
 * A short notice: an icon above a message, shown by {@link #setMessage} and closed by itself
 * after a moment (or by a tap outside).
 */
public class AlertCustomDialog {

    private static final long SHOW_MILLIS = 1500;
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView message;

    public AlertCustomDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        icon = new ImageView(context);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setTextSize(15);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(icon);
        box.addView(message);
        dialog.setContentView(box);
    }

    /** Shows the message with the icon (a drawable id, 0 for none). */
    public AlertCustomDialog setMessage(String text, int iconResId) {
        message.setText(text);
        if (iconResId != 0) icon.setImageResource(iconResId);
        else icon.setImageDrawable(null);
        dialog.show();
        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, SHOW_MILLIS);
        return this;
    }
}
