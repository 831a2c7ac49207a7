/*
 * A dialog with a centred title, a message and a single text button, laid out in code inside a
 * white padded column. The Builder only stores values until create, which builds the views and
 * returns a new dialog on each call. Setter calls made after create do not change a dialog already
 * built.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

/**
 * A notice dialog with a title, a message and one button that confirms it. Built with its
 * Builder.
 */
public class CustomConfirmDialog extends android.app.Dialog {

    public CustomConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The button; its listener gets the dialog and BUTTON_NEGATIVE. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public CustomConfirmDialog create() {
            // Final so that the button's click handler can pass and dismiss this same instance.
            final CustomConfirmDialog dialog = new CustomConfirmDialog(context);
            // 16dp in pixels, used around the column and above and below the message; at density
            // 2.0 it is 32px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            TextView titleTv = new TextView(context);
            // A title or message that was never set leaves its view empty but still in the layout.
            titleTv.setText(title);
            titleTv.setTextSize(17);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setGravity(Gravity.CENTER);
            root.addView(titleTv);
            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            messageTv.setTextSize(14);
            messageTv.setTextColor(Color.parseColor("#666666"));
            messageTv.setPadding(0, pad, 0, pad);
            root.addView(messageTv);
            TextView button = new TextView(context);
            // Without a text from setNegativeButton, the button shows a default label.
            button.setText(buttonText == null ? "确定" : buttonText);
            button.setTextSize(16);
            button.setTextColor(Color.parseColor("#e84a4a"));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the button only calls it and leaves closing the dialog to
                    // it; without a listener, it dismisses the dialog.
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            root.addView(button);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
