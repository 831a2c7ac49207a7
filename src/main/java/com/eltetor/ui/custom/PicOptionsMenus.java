/*
 * Builds a three-row menu in code and shows it as a dialog pinned to the bottom of the window. The
 * first two rows close the menu and then call the matching OnOptionListener method; the last row
 * only closes it.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

/**
 * Bottom menu of the ways to get a picture: take a photo, pick one from the album, or cancel.
 */
public class PicOptionsMenus extends android.app.Dialog {

    /** Told which way the user chose. */
    public interface OnOptionListener {
        void onTakePhoto();

        void onPickFromAlbum();
    }

    /**
     * listener is called without a null check, so it must not be null when the photo or album row
     * is tapped.
     */
    public PicOptionsMenus(Context context, final OnOptionListener listener) {
        super(context, R.style.CustomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, "拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the menu is already closing, whatever the
                // listener does next.
                dismiss();
                listener.onTakePhoto();
            }
        }));
        root.addView(item(context, "从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPickFromAlbum();
            }
        }));
        root.addView(item(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        Window window = getWindow();
        // getWindow can return null, so gravity is set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private static TextView item(Context context, String text, View.OnClickListener l) {
        TextView tv = new TextView(context);
        // Converts 14 dp of padding on each side to pixels, e.g. 28 px at density 2.
        // setTextSize(16) below is in sp.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setText(text);
        tv.setOnClickListener(l);
        return tv;
    }
}
