package com.eltetor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.todaycity.R;

/**
 * 删除/不感兴趣确认框
 * <p>
 * With a title and message it asks to confirm a delete ("确定"/"取消"); with only a reason text
 * (e.g. "对该类新闻不感兴趣") it offers that reason as the confirm action. Neither button closes
 * the dialog: {@link OnDelet#chose(int)} and {@link OnDelet#cancel()} decide.
 */
public class DeletNewsDialog extends Dialog {

    /** Flag passed to {@link OnDelet#chose(int)}: the (only) offered choice was confirmed. */
    private static final int CHOSE_CONFIRM = 0;

    public DeletNewsDialog(Context context, String content, OnDelet onDelet) {
        this(context, null, content, onDelet);
    }

    public DeletNewsDialog(Context context, String title, String message, final OnDelet onDelet) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_delet_news);
        setCanceledOnTouchOutside(true);
        TextView tvTitle = (TextView) findViewById(R.id.tv_delet_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_delet_message);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(message);
        findViewById(R.id.tv_delet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelet != null) {
                    onDelet.chose(CHOSE_CONFIRM);
                }
            }
        });
        findViewById(R.id.tv_delet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelet != null) {
                    onDelet.cancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface OnDelet {
        /** The user confirmed the offered choice; flag is 0 (the only choice). */
        void chose(int flag);

        void cancel();
    }
}
