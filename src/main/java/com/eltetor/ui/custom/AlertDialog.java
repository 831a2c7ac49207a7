package com.eltetor.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.todaycity.R;

/**
 * Base of the app's own bottom dialogs: a plain dialog in the CustomDialog style that sits at the
 * bottom of the screen across its full width. Subclasses set their content in onCreate.
 */
public class AlertDialog extends android.app.Dialog {

    public AlertDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
