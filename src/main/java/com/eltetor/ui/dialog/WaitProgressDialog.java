/*
 * Shows a centered, full-width waiting dialog built on ProgressDialog: the public constructor
 * applies a fixed theme, the private constructor sets the window's padding, animation and size,
 * and onCreate replaces the content with a custom layout.
 */
package com.eltetor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.todaycity.R;

/**
 * 等待弹出框
 */
public class WaitProgressDialog extends ProgressDialog {

    private Context mContext;

    public WaitProgressDialog(Context context) {
        this(context, R.style.SexDialog);
        mContext = context;
    }

    private WaitProgressDialog(Context context, int theme) {
        super(context, theme);
        // The window exists once the super constructor returns, so the display width can be read
        // here.
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.DialogBottom); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = d.getWidth(); // 宽度
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so this layout replaces ProgressDialog's default content.
        setContentView(R.layout.wait_dialog_progress);
        initView();
    }

    private void initView() {


    }


}
