package com.eltetor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.todaycity.R;

/**
 * 权限说明框
 * <p>
 * Explains a missing permission, with a "no" button (left) and an "ok" button (right, e.g.
 * "授权" to open the settings). Buttons call back without closing; back closes it and calls the
 * optional {@link OnCancleListener}.
 */
public class PermissiondDialog extends Dialog {

    private OnCancleListener onCancleListener;

    public PermissiondDialog(Context context, String title, String message, String noText,
                             String okText, final OnClickListener listener) {
        super(context, R.style.PermissionDialog);
        setContentView(R.layout.dialog_permission);
        // Only back cancels; a stray touch outside should not skip the explanation.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_permission_title)).setText(title);
        ((TextView) findViewById(R.id.tv_permission_message)).setText(message);
        TextView tvNo = (TextView) findViewById(R.id.tv_permission_no);
        TextView tvOk = (TextView) findViewById(R.id.tv_permission_ok);
        tvNo.setText(noText);
        tvOk.setText(okText);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickNo();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickOk();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancleListener != null) {
                    onCancleListener.onCancle();
                }
            }
        });
    }

    public void setOnCancleListener(OnCancleListener listener) {
        this.onCancleListener = listener;
    }

    public interface OnClickListener {
        void clickOk();

        void clickNo();
    }

    public interface OnCancleListener {
        void onCancle();
    }
}
