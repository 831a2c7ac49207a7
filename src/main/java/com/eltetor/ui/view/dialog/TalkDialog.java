/*
 * Hosts an InputPanel in a full-width dialog pinned to the bottom, and forwards the panel's events
 * to the listener given at construction. The panel exists only after onCreate, which runs on the
 * first show, so the text and hide helpers guard against it being null. Whenever the bottom bar is
 * laid out again, its top edge is reported in screen coordinates through OnLayoutChange.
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
import android.widget.LinearLayout;

import com.eltetor.ui.view.InputPanel;
import com.todaycity.R;

public class TalkDialog extends Dialog {
    private InputPanel inputPanel;
    private LinearLayout ll_bottom_talk;
    private InputPanel.InputPanelListener listener;
    public void setOnLayoutChange(OnLayoutChange onLayoutChange) {
        this.onLayoutChange = onLayoutChange;
    }
    private OnLayoutChange onLayoutChange;
    private OnDismiss onDismiss;
    private boolean isDis;
    public interface OnDismiss
    {
        public void onDis();
    }
    public TalkDialog(Context context, InputPanel.InputPanelListener listener) {
        this(context, R.style.CustomDialog);
        this.listener = listener;
    }
    public interface OnLayoutChange
    {
        /**
         * top is a screen y coordinate in pixels, taken from getLocationOnScreen rather than the
         * parent-relative top that the framework passes in.
         */
        public void onLayoutChange(int top);
    }
    public TalkDialog(Context context, int themeResId) {

        super(context, themeResId);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        // 去除dialog的padding值
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // 中dialog占据屏幕的宽
        lp.width = d.getWidth();
        window.setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talk_dialog);
        inputPanel = (InputPanel) findViewById(R.id.input_panel);
        inputPanel.setPanelListener(listener);
        ll_bottom_talk = findViewById(R.id.ll_bottom_talk);
        ll_bottom_talk.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(onLayoutChange != null)
                {
                    // Index 1 of the array holds the y coordinate; the x value in index 0 is
                    // dropped.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    onLayoutChange.onLayoutChange(location[1]);
                }
            }
        });

    }

    /**
     * Returns an empty string instead of throwing, which covers calls made before onCreate has
     * created the panel.
     */
    public String getTalk() {
        try {

            return inputPanel.getText();
        } catch (Exception e) {
            return "";
        }
    }

    public void setTalk(String s) {
        if (inputPanel != null) {
            inputPanel.setText(s);
        }
    }
    @Override
    public void show() {
        super.show();
        if (inputPanel != null) {
            inputPanel.showKeyboard();
        }
    }
    /**
     * Before the view has been built, the call is ignored and the dialog is left as it is.
     */
    public void hind() {
        if (inputPanel == null) {
            return;
        }
        dismiss();
    }
    @Override
    public void dismiss() {
        // The panel's own hide step runs before the dialog window goes away.
        if (inputPanel != null) {
            inputPanel.hind();
        }
        super.dismiss();
    }
}
