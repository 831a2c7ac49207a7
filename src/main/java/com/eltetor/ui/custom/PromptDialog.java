package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.todaycity.R;

/**
 * Centered prompt with a title, an optional message or custom view and up to two buttons. A
 * button does not close the dialog by itself: its {@link OnClickListener} gets the dialog and
 * dismisses it when it is done, so a listener can keep the dialog open (e.g. on invalid input).
 */
public class PromptDialog extends Dialog {

    /** Index passed to the listener of the first (left) button. */
    private static final int BUTTON1 = 1;
    /** Index passed to the listener of the second (right) button. */
    private static final int BUTTON2 = 2;

    private PromptDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_prompt);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called with the dialog and which button was tapped: 1 for button 1, 2 for button 2.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    /**
     * Collects the texts and listeners, then {@link #show()} builds and shows the dialog.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private float titleSize;
        private Integer titleColor;
        private View view;
        private String button1Text;
        private String button2Text;
        private OnClickListener button1Listener;
        private OnClickListener button2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = context.getText(resId);
            return this;
        }

        /** Title text size in sp. */
        public Builder setTitleSize(float size) {
            this.titleSize = size;
            return this;
        }

        /** Title colour as an ARGB value. */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A view shown below the title instead of the message, e.g. an input field. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setButton1(String text, OnClickListener listener) {
            this.button1Text = text;
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton2(String text, OnClickListener listener) {
            this.button2Text = text;
            this.button2Listener = listener;
            return this;
        }

        private PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_prompt_title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_prompt_message);
            FrameLayout flContent = (FrameLayout) dialog.findViewById(R.id.fl_prompt_content);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
                if (titleSize > 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                }
                if (titleColor != null) {
                    tvTitle.setTextColor(titleColor);
                }
            }
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            if (view != null) {
                flContent.addView(view);
                flContent.setVisibility(View.VISIBLE);
            }
            bindButton(dialog, R.id.tv_prompt_button1, button1Text, button1Listener, BUTTON1);
            bindButton(dialog, R.id.tv_prompt_button2, button2Text, button2Listener, BUTTON2);
            if (button1Text == null || button2Text == null) {
                dialog.findViewById(R.id.v_prompt_button_divider).setVisibility(View.GONE);
            }
            return dialog;
        }

        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static void bindButton(final PromptDialog dialog, int id, String text,
                                       final OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
