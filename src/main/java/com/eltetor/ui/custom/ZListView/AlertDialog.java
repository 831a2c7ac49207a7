package com.eltetor.ui.custom.ZListView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.todaycity.R;

/**
 * Small confirm dialog that shows itself as soon as it is made; the setters then fill in the
 * title, message and the two buttons. Buttons do not close it: their listeners call
 * {@link #dismiss()}.
 */
public class AlertDialog {

    private final Dialog dialog;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnPositive;
    private final TextView btnNegative;

    public AlertDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_alert);
        dialog.setCanceledOnTouchOutside(true);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
        tvMessage = (TextView) dialog.findViewById(R.id.tv_alert_message);
        btnPositive = (TextView) dialog.findViewById(R.id.tv_alert_positive);
        btnNegative = (TextView) dialog.findViewById(R.id.tv_alert_negative);
        dialog.show();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /** The left button. */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
    }

    /** The right button. */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
