package com.eltetor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.todaycity.R;

/**
 * Asks the user to check the withdrawal details (bank card, bank, name, phone) and the number of
 * city coins before submitting. "确认提现" calls {@link OnClick#onClick()} and closes the dialog;
 * {@link #isSubmit()} then tells a dismiss listener whether it closed by submitting.
 */
public class ConfirmDrawInfoDialog extends Dialog {

    private final TextView tvInfo;
    private final TextView tvCone;
    private boolean submit;

    public ConfirmDrawInfoDialog(Context context, String info, int cityCone, final OnClick onClick) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_confirm_draw_info);
        setCanceledOnTouchOutside(true);
        tvInfo = (TextView) findViewById(R.id.tv_draw_info);
        tvCone = (TextView) findViewById(R.id.tv_draw_cone);
        setData(info, cityCone);
        findViewById(R.id.tv_draw_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit = true;
                dismiss();
                if (onClick != null) {
                    onClick.onClick();
                }
            }
        });
        findViewById(R.id.tv_draw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** New details for the next showing; also clears the submitted state. */
    public void setData(String info, int cityCone) {
        submit = false;
        tvInfo.setText(info);
        tvCone.setText("提现城市币：" + cityCone);
    }

    public boolean isSubmit() {
        return submit;
    }

    public interface OnClick {
        void onClick();
    }
}
