/*
 * Wraps the title bar inside an activity's view. The constructor looks up every title widget by id
 * in rootView, then colours the two radio tabs according to the saved theme. The setters and init
 * methods then work on those widgets directly, and only setBackgroundResource and setAlpha check
 * for a missing bar, so rootView must contain the other ids before those methods are used. The
 * default left-button actions finish mActivity, which is why the activity is kept.
 */
package com.eltetor.ui.custom;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.utils.CommonUtil;
import com.todaycity.R;

/**
 * @desc 头部工具条类
 */
public class TitleBar {

    /**
     * Used by the default left click handlers and to read the theme preference.
     */
    private Activity mActivity = null;

    private RadioGroup radioGroup;
    private RadioButton radioButtonLeft;
    private RadioButton radioButtonRight;

    private Button leftBtn = null;
    private Button rightBtn = null;
    private TextView rightTv = null;

    private TextView titleTxt = null;
    private RelativeLayout rlyt_common_title_bar = null;

    private ImageButton leftImgBtn = null;
    private ImageButton rightImgBtn = null;

    public TitleBar(Activity activity, View rootView) {
        mActivity = activity;
        initWidget(rootView);
    }

    private void initWidget(View rootView) {

        leftBtn = (Button) rootView.findViewById(R.id.title_left);
        rightBtn = (Button) rootView.findViewById(R.id.title_right);
        rightTv = (TextView) rootView.findViewById(R.id.title_resright);
        titleTxt = (TextView) rootView.findViewById(R.id.title_txt);
        leftImgBtn = (ImageButton) rootView.findViewById(R.id.ib_title_left);
        rightImgBtn = (ImageButton) rootView.findViewById(R.id.ib_title_right);
        rlyt_common_title_bar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioButtonLeft = (RadioButton) rootView.findViewById(R.id.radioButtonLeft);
        radioButtonRight = (RadioButton) rootView.findViewById(R.id.radioButtonRight);

        // Must run after the lookups above, because it sets backgrounds on the radio buttons they
        // find.
        changeColor();
    }

    /**
     * 设置标题栏背景
     */
    public void setBackgroundResource(int resId) {
        if (rlyt_common_title_bar != null) {
            rlyt_common_title_bar.setBackgroundResource(resId);
        }
    }

    /**
     * 设置透明度
     *
     * @see android.view.View#setAlpha
     */
    public void setAlpha(float alpha) {
        // The alpha is applied only on API levels above 15; on older devices the call does
        // nothing.
        if (rlyt_common_title_bar != null && Build.VERSION.SDK_INT > 15)
            rlyt_common_title_bar.setAlpha(alpha);
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setRight(String text) {
        rightTv.setText(text);
    }

    public void setRadioGroup(final OnCheckedChangedCallBack callBack) {
        radioGroup.setVisibility(View.VISIBLE);
        // The left tab is checked before the listener is attached, so this first selection does
        // not reach callBack.
        radioButtonLeft.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked id into the child's index within the group, so callBack
                // gets 0 for the first child and 1 for the second. If no child matches, callBack
                // is not called.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        callBack.check(i);
                    }
                }
            }
        });
    }

    /**
     * Only 0 and 1 are handled, and other indexes leave the selection unchanged. If setRadioGroup
     * has attached its listener, the change is reported to its callback.
     */
    public void checkRadioButton(int index) {
        switch (index) {
            case 0:
                radioButtonLeft.setChecked(true);
                break;

            case 1:
                radioButtonRight.setChecked(true);
                break;
        }
    }

    public void setLeftBack(int ResId) {
        leftBtn.setBackgroundResource(ResId);

    }

    public void setRightBack(int ResId) {
        rightBtn.setBackgroundResource(ResId);

    }

    /**
     * Takes a colour value rather than a resource id, because the value goes straight to
     * setTextColor.
     */
    public void setTitleColor(int Resid) {
        titleTxt.setTextColor(Resid);
    }

    /**
     * Sets the right button's text colour and leaves its background untouched.
     */
    public void setRightBtnBackgoundColor(int Resid) {
        rightBtn.setTextColor( Resid);
    }

    /**
     * Sets the title's text colour, the same effect as setTitleColor.
     */
    public void setTitlebackgroudColor(int Resid) {
        titleTxt.setTextColor(Resid);
    }

    public void setTitle(int titleStrId) {
        titleTxt.setText(titleStrId);
    }

    public void setLeftTextSize(float leftTextSize) {
        leftBtn.setTextSize(leftTextSize);
    }

    public void setRightTextSize(float rightTextSize) {
        rightBtn.setTextSize(rightTextSize);
    }

    /**
     * 初始化左侧按钮
     */
    public void initLeftBtn(String txt, int resid, View.OnClickListener listener) {
        leftBtn.setVisibility(View.VISIBLE);
        // A null or empty text keeps whatever text the button already shows.
        if (!TextUtils.isEmpty(txt)) {
            leftBtn.setText(txt);
        }

        // A positive id puts the icon on the button's left side, while zero or less removes any
        // compound drawable.
        if (resid > 0) {
            leftBtn.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
        } else {
            leftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (listener != null) {
            leftBtn.setOnClickListener(listener);
        } else {
            // With no listener given, the button closes the activity, and a tap that CommonUtil
            // reports as a fast repeat is ignored.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    public void initLeftImg(int resId, View.OnClickListener listener) {
        leftImgBtn.setVisibility(View.VISIBLE);
        if (resId > 0) {
            leftImgBtn.setImageResource(resId);
        }
        if (listener != null) {
            leftImgBtn.setOnClickListener(listener);
        } else {
            leftImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Unlike the text button, the image button also hides the soft keyboard before
                    // it finishes the activity.
                    CommonUtil.closeBoard(mActivity);
                    mActivity.finish();
                }
            });

        }
    }

    /**
     * 初始化右侧按钮
     */
    public void initRightBtn(String txt, int resid, View.OnClickListener listener) {
        rightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(txt)) {
            rightBtn.setText(txt);
        }

        if (resid > 0) {
            // The icon goes on the right side here, the mirror of initLeftBtn.
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
        } else {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A null listener keeps any listener set earlier, because the right side has no default
        // action.
        if (listener != null)
            rightBtn.setOnClickListener(listener);

    }

    public void initRightImg(int resid, View.OnClickListener listener) {
        rightImgBtn.setVisibility(View.VISIBLE);
        if (resid > 0) {
            rightImgBtn.setImageResource(resid);
        }
        if (listener != null)
            rightImgBtn.setOnClickListener(listener);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTxt() {
        return titleTxt;
    }

    private void changeColor() {
        // theme_mode 0, which is also the value when the preference is missing, selects the day
        // tab backgrounds, and 1 selects the night ones. Any other value keeps the layout's own
        // backgrounds.
        int theme_mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        switch (theme_mode) {
            case 0:
                radioButtonLeft.setBackgroundResource(R.drawable.bg_title_left);
                radioButtonRight.setBackgroundResource(R.drawable.bg_title_right);
                break;
            case 1:
                radioButtonLeft.setBackgroundResource(R.drawable.bg_title_left_night);
                radioButtonRight.setBackgroundResource(R.drawable.bg_title_right_night);
                break;
        }
    }

    /**
     * Receives the index of the newly checked tab from setRadioGroup.
     */
    public interface OnCheckedChangedCallBack {
        void check(int position);
    }
}
