/*
 * Wraps a non-cancelable loading Dialog that shows an animated progress image and a message line.
 * createLoadingDialog must be called first, because it builds the views and the dialog. Until then
 * show, dismiss and the setters do nothing, since their null checks skip them.
 */
package com.eltetor.ui.shortvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

public class CustomProgressDialog {

    private Dialog mDialog;
    private TextView tvMsg;

    public void createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_progress, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout_progress);
        ImageView progressImg = (ImageView) v.findViewById(R.id.progress_img);
        tvMsg = (TextView) v.findViewById(R.id.msg_tv);
        // The spin animation is loaded from resources and started on the image right away,
        // independent of show.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.load_progress_animation);
        progressImg.startAnimation(animation);
        mDialog = new Dialog(context, R.style.loading_dialog);
        // Starts non-cancelable; setCancelable can change this later.
        mDialog.setCancelable(false);
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setCancelable(boolean flag) {
        if (mDialog != null) {
            mDialog.setCancelable(flag);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * If the message view is GONE it is made visible before the text is set; before
     * createLoadingDialog this does nothing.
     */
    public void setMsg(String text) {
        if (tvMsg == null) {
            return;
        }
        if (tvMsg.getVisibility() == View.GONE) {
            tvMsg.setVisibility(View.VISIBLE);
        }
        tvMsg.setText(text);
    }

}
