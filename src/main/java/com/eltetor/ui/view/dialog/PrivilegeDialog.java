/*
 * Shows a full-width bottom sheet with a kick action and a cancel action for one user, who is
 * identified by a string id. Cancel closes the sheet. Kick opens a separate centered confirmation
 * dialog, and only that dialog's confirm button passes the id to the caller's OnClick. The
 * confirmation then closes itself, while the bottom sheet stays as it is.
 */
package com.eltetor.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltetor.ui.view.TouchTextView;
import com.todaycity.R;

public class PrivilegeDialog extends Dialog implements View.OnClickListener{

    private TouchTextView tv_kick;
    private TouchTextView tv_cancle;
    private Context mContext;
    private OnClick onClick;
    /**
     * Read when confirm is tapped, not when the sheet opens, so a later setId call changes which
     * id is reported.
     */
    private String id;
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Delegates to the private constructor first, so the window is already styled before the
     * callback and id are stored.
     */
    public PrivilegeDialog(Context context, PrivilegeDialog.OnClick onClick, String id) {
        this(context,R.style.SexDialog);
        mContext = context;
        this.onClick = onClick;
        this.id = id;
    }
    /**
     * Dialog creates its window in its own constructor, so getWindow is usable here. The layout
     * params set bottom gravity and a width equal to the display width in pixels, and
     * setAttributes applies them.
     */
    private PrivilegeDialog(Context context, int themeResId) {
        super(context, themeResId);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        // 去除dialog的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置对话框的出现动画
        window.setWindowAnimations(R.style.DialogBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // 中dialog占据屏幕的宽
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privilege);
        initView();
    }

    private void initView() {
        tv_kick = (TouchTextView)findViewById(R.id.tv_kick);
        tv_cancle = (TouchTextView)findViewById(R.id.tv_cancle);
        tv_kick.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_kick:
                remind();
                break;
        }
    }
    /**
     * A new confirmation dialog is inflated on each kick tap rather than kept in a field.
     */
    private void remind() {
        View view = View.inflate(getContext(), R.layout.dialog_close_room, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText("您确定将此用户踢出房间吗？");
        TouchTextView cancle = (TouchTextView) view.findViewById(R.id.tv_quxiao);
        final TouchTextView commit = (TouchTextView) view.findViewById(R.id.tv_queren);
        final Dialog builder = new Dialog(getContext(), R.style.CustomDialog);
        builder.setContentView(view);
        builder.getWindow().setGravity(Gravity.CENTER);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null callback, confirm still closes the confirmation but reports nothing.
                if(onClick != null)
                    onClick.onClick(id);
                builder.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Implemented by the caller to act on the confirmed id.
     */
    public interface OnClick
    {
        public void onClick(String id);
    }
}
