/*
 * Shows a photo-source dialog with take-photo, choose-picture, optional delete and cancel buttons,
 * and passes each press to a DialogInterface listener the caller supplies. setDeleteButtonStatus
 * has to run before the dialog is first shown, because onCreate reads the delete flag only once,
 * when it inflates the layout. onClick maps the button id to the matching stored listener and a
 * standard button constant.
 */
package com.eltetor.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.todaycity.R;

public class SelectPhotoDialog extends AlertDialog implements View.OnClickListener {
    private Button takePhotoBtn, selectPicBtn ,deleButton,cancelButton;

    private DialogInterface.OnClickListener mConfirmListener, mCancelListener,mDeleteListener;

    /**
     * Defaults to false, so the delete button stays hidden unless setDeleteButtonStatus(true, ...)
     * runs before onCreate.
     */
    private Boolean mShowDeleteBtn = false;

    public SelectPhotoDialog(Context context, DialogInterface.OnClickListener mConfirmListener, DialogInterface.OnClickListener mCancelListener) {
        super(context);
        this.mConfirmListener = mConfirmListener;
        this.mCancelListener = mCancelListener;
    }

    public void setDeleteButtonStatus(Boolean status, DialogInterface.OnClickListener listener) {
        mShowDeleteBtn = status;
        mDeleteListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_select_photo_dialog_layout);

        takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
        selectPicBtn = (Button) findViewById(R.id.btn_select_picture);
        deleButton=(Button) findViewById(R.id.btn_delete_pic);
        cancelButton=(Button) findViewById(R.id.btn_cancel);
        takePhotoBtn.setOnClickListener(this);
        selectPicBtn.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The delete button gets a click handler only when it is visible.
        if(mShowDeleteBtn){
            deleButton.setVisibility(View.VISIBLE);
            deleButton.setOnClickListener(this);
        }else{
            deleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener branches do not dismiss the dialog; each listener receives this dialog and
        // can dismiss it itself. Only the cancel button closes it here.
        switch (view.getId()) {
            case R.id.btn_take_photo:
                if(null!=mConfirmListener)
                    mConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                break;

            // The choose-picture button reports through the second constructor listener, with
            // BUTTON_NEGATIVE as the button value.
            case R.id.btn_select_picture:
                if(null!=mCancelListener)
                    mCancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                break;
            case R.id.btn_delete_pic:
                if(null!=mDeleteListener)
                    mDeleteListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
