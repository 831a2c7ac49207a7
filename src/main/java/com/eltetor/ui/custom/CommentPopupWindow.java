package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.todaycity.R;

/**
 * Bottom popup with a comment field and a send button. Send hands the typed text to the
 * {@link OnSendListener}; the caller decides whether it is valid and dismisses the popup once the
 * comment is posted. The field is cleared when the popup is dismissed.
 */
public class CommentPopupWindow extends PopupWindow {

    private final Context context;
    private final View root;
    private final EditText etComment;
    private final TextView tvSend;

    public CommentPopupWindow(Context context, final OnSendListener listener) {
        super(context);
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.popup_comment_input, null);
        etComment = (EditText) root.findViewById(R.id.et_popup_comment);
        tvSend = (TextView) root.findViewById(R.id.tv_popup_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(etComment.getText().toString());
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popup_window_anim);
        // Keeps the field above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Applies the day or night look from the stored "theme_mode" (1 is night).
     */
    public void checkChangeColor() {
        boolean night = LSharePreference.getInstance(context).getInt("theme_mode", 0) == 1;
        if (night) {
            root.setBackgroundColor(context.getResources().getColor(R.color.ll_bg_night));
            etComment.setBackgroundResource(R.drawable.comment_edit_bg_night);
            etComment.setTextColor(context.getResources().getColor(R.color.text_night));
            tvSend.setBackgroundResource(R.drawable.btn_send_night);
        } else {
            root.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            etComment.setBackgroundResource(R.drawable.comment_edittext_bg);
            etComment.setTextColor(context.getResources().getColor(R.color.topic_text));
            tvSend.setBackgroundResource(R.drawable.btn_send);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        etComment.requestFocus();
    }

    @Override
    public void dismiss() {
        etComment.setText("");
        super.dismiss();
    }

    /**
     * Receives the field's text when send is tapped (possibly empty).
     */
    public interface OnSendListener {
        void onSend(String content);
    }
}
