/*
 * A text field that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text. The icon is sized once in the constructor; focus and text changes both recompute
 * whether it shows. A touch released over the icon empties the field and notifies the listener set
 * with setmOnClearBtnClickListener.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and holds text. A tap on
 * the button empties the field and tells the {@link onEditTextClearListener}. The button is the
 * layout's drawableRight, or a platform clear icon when none is set.
 */
public class ClearEditText extends EditText implements TextWatcher {

    /** Told after the clear button emptied the field. */
    public interface onEditTextClearListener {
        void clear();
    }

    private Drawable mClearDrawable;
    private onEditTextClearListener mOnClearBtnClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable; it is kept in a field because setClearIconVisible later
        // takes it out of the slot.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square as wide as the text size plus 4dp, so 54px for 42px text at density
        // 3.0; setCompoundDrawables uses these bounds as given.
        int size = (int) getTextSize() + (int) (4 * context.getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    public void setmOnClearBtnClickListener(onEditTextClearListener listener) {
        mOnClearBtnClickListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    private void updateClearIcon() {
        setClearIconVisible(hasFocus() && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown, so a hidden icon's area behaves
        // as plain text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the start of the total right padding, which includes the icon
            // and its gap, to the inner edge of the plain right padding.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                if (mOnClearBtnClickListener != null) {
                    mOnClearBtnClickListener.clear();
                }
                // Returning true consumes the release, so EditText's own touch handling does not
                // run for it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mClearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
