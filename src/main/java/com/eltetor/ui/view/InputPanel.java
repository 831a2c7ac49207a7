/*
 * Builds a horizontal row in code: an EditText that takes all spare width and a send Button. The
 * send click reads the field's text. It does nothing when the text is blank or no listener is set.
 * Otherwise it clears the field before passing on the text exactly as typed. setText, showKeyboard
 * and hind let the host fill the field and open or close the soft keyboard.
 */
package com.eltetor.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line text input with a send button. Sending a non-empty text hands it to the
 * listener and clears the field.
 */
public class InputPanel extends LinearLayout {

    /** Receives the text when send is tapped. */
    public interface InputPanelListener {
        void onSendClick(String text);
    }

    private final EditText editText;
    private InputPanelListener listener;

    public InputPanel(Context context) {
        this(context, null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("说点什么...");
        // Width 0 with weight 1 gives the field whatever width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            String text = getText();
            // Text of only spaces is blank and stays in the field. With no listener the text also
            // stays, so nothing typed is lost.
            if (TextUtils.isEmpty(text.trim()) || listener == null) {
                return;
            }
            // The field is cleared before the callback, so the listener receives the untrimmed
            // text and can put new text into the field without it being wiped.
            editText.setText("");
            listener.onSendClick(text);
        });
    }

    public void setPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text so typing continues after it.
        editText.setSelection(editText.getText().length());
    }

    /** Focuses the field and opens the keyboard. */
    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the system may decline, for example when a
            // hardware keyboard is attached.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard. */
    public void hind() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the field's window token with no extra flags. Before the view is attached,
            // the token is null and nothing is hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
