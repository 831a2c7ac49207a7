package com.eltetor.ui.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.todaycity.R;

/**
 * Dialog for typing a number freely: with type 0 the number of gifts to send, with type 1 an
 * amount in yuan to recharge. Confirm hands a whole number above zero to {@link OnClick#onDis}
 * and closes the dialog; anything else shows a hint and keeps it open.
 */
public class SetNumDialog extends Dialog {

    private final Context context;
    private final EditText etNum;
    private OnClick onClick;

    public SetNumDialog(Context context, int type, OnClick onClick) {
        super(context, R.style.GiftDialog);
        this.context = context;
        this.onClick = onClick;
        setContentView(R.layout.dialog_set_num);
        TextView tvTitle = (TextView) findViewById(R.id.tv_set_num_title);
        etNum = (EditText) findViewById(R.id.et_set_num);
        if (type == 1) {
            tvTitle.setText("请输入充值金额(元)");
            etNum.setHint("充值金额");
        } else {
            tvTitle.setText("请输入礼物数量");
            etNum.setHint("礼物数量");
        }
        findViewById(R.id.tv_set_num_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_set_num_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String text = etNum.getText().toString().trim();
        int num = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                num = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                num = 0;
            }
        }
        if (num <= 0) {
            Toast.makeText(context, "请输入大于0的整数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (onClick != null) {
            onClick.onDis(num);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
        }
        etNum.setText("");
        super.dismiss();
    }

    /**
     * Drops the listener, so a late tap reaches nobody once the owner is gone.
     */
    public void destroy() {
        onClick = null;
    }

    public interface OnClick {
        void onDis(int data);
    }
}
