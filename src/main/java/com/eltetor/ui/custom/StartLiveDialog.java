/*
 * Reuses a picture-option layout as a start-live prompt. The constructor inflates and wires the
 * layout, so its views exist before show. Only the take_photo row reaches the listener; the other
 * two rows just dismiss the dialog.
 */
package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.todaycity.R;

/**
 * @desc 开始直播推送自定义Dialog
 */
public class StartLiveDialog extends Dialog implements View.OnClickListener {

    private OnstartLiveClickListener clickListener;
    private TextView startLive;

    public StartLiveDialog(Context context, OnstartLiveClickListener clickListener) {
        super(context, R.style.menusDialog);
        this.clickListener = clickListener;
        init();
    }

    private void init() {
        setContentView(R.layout.pic_option_dialog);
        startLive= (TextView) findViewById(R.id.start_live);
        // Replaces the layout's own text for this dialog.
        startLive.setText("开启直播推送");
        findViewById(R.id.option_pic).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.pic_option_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_pic:
                dismiss();
                break;
            case R.id.pic_option_cancel://取消
                dismiss();
                break;
            case R.id.take_photo://开启直播推送
                // The listener is called without a null check and the dialog stays open, so the
                // listener has to dismiss it if needed.
                clickListener.OnStartClick(v);
                break;
        }
    }

    public interface OnstartLiveClickListener {
        void OnStartClick(View v);
    }

}
