package com.eltetor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ZalvoLix.widget.T;
import com.todaycity.R;

/**
 * Bottom input bar for answering a reply in the message list. "发送" hands the trimmed text to
 * {@link OnSend#send(String)}, clears the field and closes the dialog; empty text is refused.
 */
public class MessageListTalkDialog extends Dialog {

    private final EditText etTalk;
    private OnSend onSend;

    public MessageListTalkDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_message_list_talk);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        etTalk = (EditText) findViewById(R.id.et_talk);
        findViewById(R.id.tv_talk_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etTalk.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    T.ss("请输入回复内容");
                    return;
                }
                etTalk.setText("");
                dismiss();
                if (onSend != null) {
                    onSend.send(text);
                }
            }
        });
    }

    public void setOnSend(OnSend onSend) {
        this.onSend = onSend;
    }

    /** Drops the listener, so nothing reaches a closed screen. */
    public void destroy() {
        onSend = null;
    }

    public interface OnSend {
        void send(String msg);
    }
}
