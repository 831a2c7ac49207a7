/*
 * Drives a phone-number sign-up screen: it binds the form views, requests an SMS verification
 * code, validates the form, sends a registration request and stores the returned user profile in
 * shared preferences. Network calls go through a UserHandler created with this activity. Results
 * come back to onResultHandler keyed by the request id, and that method dismisses the progress
 * dialog shown before each request. A successful code request starts a 60-second countdown that
 * locks the code button, while a successful registration caches the user, returns RESULT_OK and
 * closes the screen. Night styling is applied by changeRbColor, which also records the mode that
 * the agreement checkbox drawable depends on.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UserBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.GetAuthCodeReq;
import com.eltetor.http.request.RegisterReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.LoginResp;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MD5;
import com.todaycity.R;

public class RegisterActivity extends LActivity implements
        View.OnClickListener {
    private EditText phoneNumberEditText;
    private EditText passwordEditText;
    private EditText authCodeEditText;
    private Button registerButton;
    private ImageView phonenumberImg;
    private ImageView authcodeImg;
    private ImageView passwordImg;
    private Button getAuthCodeButton;
    private TextView userProtocolTv,registerCity,registerInfo;
    private UserHandler userHandler;
    private ImageView registerBack,imgHead;
    private EditText etCode;
    /**
     * Refilled from etCode on every registration attempt and sent as the last RegisterReq
     * argument.
     */
    private String code="";
    private ImageView imgIcCode;
    private LSharePreference sp;
    private TextView userProtocolCheckTextView,tvRegister,tvChoice;
    /**
     * Boxed Boolean that stays null until initData sets it; the checkbox toggle, the drawable
     * choice and the registration check all unbox it, so initData must run before any of them.
     */
    private Boolean hasAgreeUserProtocol;
    private RelativeLayout rlytTab;
    private View line1,line2,line3,line4;
    private LinearLayout lrlt;
    /**
     * Set only by changeRbColor; it picks the night variant of the checkbox drawable in
     * setUserProtocolCheckStatus.
     */
    private boolean isNightMode;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_layout);
        // initData must come before initView, because initView ends with
        // setUserProtocolCheckStatus, which unboxes hasAgreeUserProtocol.
        initData();
        initView();
    }

    private void initData() {
        userHandler = new UserHandler(this);
        // The agreement starts out accepted, so the checkbox first shows its selected drawable.
        hasAgreeUserProtocol = true;
        sp = LSharePreference.getInstance(this);
    }

    private void initView()
    {
        rlytTab=(RelativeLayout)findViewById(R.id.rlyt_tab);
        registerBack=(ImageView)findViewById(R.id.register_back);
        tvRegister=(TextView)findViewById(R.id.tv_register);
        imgHead=(ImageView)findViewById(R.id.img_head);
        registerCity=(TextView)findViewById(R.id.register_city);
        registerInfo=(TextView)findViewById(R.id.register_info);
        phoneNumberEditText=(EditText)findViewById(R.id.edittext_phonenumber);
        authCodeEditText=(EditText)findViewById(R.id.edittext_authcode);
        passwordEditText=(EditText)findViewById(R.id.edittext_password);
        registerButton=(Button)findViewById(R.id.button_register);
        getAuthCodeButton=(Button)findViewById(R.id.button_get_authcode);
        userProtocolCheckTextView=(TextView)findViewById(R.id.textview_user_protocol_check);
        userProtocolTv=(TextView)findViewById(R.id.textview_user_protocol);
        phonenumberImg=(ImageView)findViewById(R.id.imageview_ic_phonenumber);
        authcodeImg=(ImageView)findViewById(R.id.imageview_ic_authcode);
        etCode=(EditText)findViewById(R.id.et_code);
        passwordImg=(ImageView)findViewById(R.id.imageview_ic_password);
        lrlt=(LinearLayout)findViewById(R.id.register_lrlt);
        imgIcCode=(ImageView)findViewById(R.id.img_ic_code);
        tvChoice=(TextView)findViewById(R.id.tv_choice);
        line1 =(View)findViewById(R.id.line1);
        line2 =(View)findViewById(R.id.line2);
        line3 =(View)findViewById(R.id.line3);
        line4 =(View)findViewById(R.id.line4);
        registerBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        userProtocolTv.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        userProtocolCheckTextView.setOnClickListener(this);
        setUserProtocolCheckStatus();
    }

    /**
     * Maps the two flags to one of four drawables placed left of the text; for example, agreed in
     * day mode gives reg_ic_checkbox_sel and not agreed in night mode gives
     * reg_ic_checkbox_nor_night.
     */
    private void setUserProtocolCheckStatus()
    {
        if(hasAgreeUserProtocol)
        {
            userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(isNightMode ? R.drawable.reg_ic_checkbox_sel_night : R.drawable.reg_ic_checkbox_sel , 0, 0, 0);
        }
        else
        {
            userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(isNightMode ? R.drawable.reg_ic_checkbox_nor_night : R.drawable.reg_ic_checkbox_nor , 0, 0, 0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_get_authcode:
            requestGetAuthCode();
            break;
        case R.id.button_register:
            requestRegister();
            break;
        case R.id.register_back:
            finish();
            break;
        case R.id.textview_user_protocol:
            startActivity(new Intent(this, UserProtocolActivity.class));
            break;
        case R.id.textview_user_protocol_check:
            // Toggles the flag and redraws at once, so the drawable always matches the flag that
            // requestRegister checks.
            hasAgreeUserProtocol=!hasAgreeUserProtocol;
            setUserProtocolCheckStatus();
            break;
        case R.id.tv_register:
            // Finishing after starting login means going back from login does not return to this
            // screen.
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Only checks that the number is non-empty; the mobile-format check runs only at registration.
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        // The dialog stays up until onResultHandler dismisses it, whatever the outcome.
        showProgressDialog("请求中...");
        GetAuthCodeReq tRequest = new GetAuthCodeReq(phoneNumber,
                "YOUR_APP_ID");
        String json2Str = JsonUtils.toJson(tRequest);
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null,
                json2Str);
        // The id GET_AUTH_CODE must match the case in onResultHandler that starts the countdown.
        userHandler.request(entity, UserHandler.GET_AUTH_CODE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: empty
     * phone, phone format, empty code, empty password, agreement, then length. A 5-character
     * password with the agreement unticked therefore reports the agreement first.
     */
    private void requestRegister() {
        CommonUtil.closeBoard(this);
        String phoneNumber = phoneNumberEditText.getText().toString();
        String autoCode = authCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Read before validation, so the field is updated even when a later check fails.
        code =etCode.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        if (!LMobileInfo.isMobileNO(phoneNumber)) {
            T.ss("手机号码输入错误");
            return;
        }
        if (TextUtils.isEmpty(autoCode)) {
            T.ss("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            T.ss("请输入密码");
            return;
        }
        if (!hasAgreeUserProtocol) {
            T.ss("注册需同意《今日城市用户协议》");
            return;
        }
        if (password.length() < 6) {
            T.ss("密码不能少于六位");
            return;
        }
        showProgressDialog("请求中...");
        // The password passes through MD5.computeOnce before going into the request, alongside the
        // raw phone, code and etCode text.
        RegisterReq tRequest = new RegisterReq(phoneNumber, MD5
                .computeOnce(password), autoCode, code);
        String json2Str = JsonUtils.toJson(tRequest);
        LReqEntity entity = new LReqEntity(Common.URL_REGISITER, null, json2Str);
        // The id REGISTER must match the case in onResultHandler that caches the user and closes the
        // screen.
        userHandler.request(entity, UserHandler.REGISTER);
    }

    /**
     * Builds an empty CommonRequest for the full channel list and sends it through its own
     * ChannelHandler with the QUERY_ALL_CHANNEL_LIST id.
     */
    private void getChannel() {
        ChannelHandler handler = new ChannelHandler(this);
        CommonRequest request = new CommonRequest();
        String json = JsonUtils.toJson(request).toString();
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST,
                null, json);
        handler.request(entity, ChannelHandler.QUERY_ALL_CHANNEL_LIST);
    }

    /**
     * Stores the whole response as JSON under "channel_cached" followed by the saved user_id, so
     * the key depends on what setUserInfoToCache wrote for user_id.
     */
    private void initChannel(LMessage resp) {
        AllChannelListResp response = (AllChannelListResp) resp.getObj();

        // Caches only when the subscribed list has entries; a null or empty list leaves any
        // earlier cached value untouched.
        if (null != response && null != response.data
                && null != response.data.subscrbed && !response.data.subscrbed.isEmpty()) {
            sp.setString("channel_cached" + sp.getString("user_id", ""),
                    JsonUtils.toJson(response));
        }
    }

    @Override
    public void onResultHandler(LMessage resp, int method) {
        super.onResultHandler(resp, method);
        // Dismissed before the switch, so every result, including unmatched ids, closes the dialog
        // opened by the request.
        dismissProgressDialog();
        switch (method) {
        case UserHandler.GET_AUTH_CODE:
            // An arg1 of 0 marks success; any other value shows the message string, and a null
            // message shows nothing.
            if (null != resp && 0x00 == resp.getArg1()) {
                T.ss("验证码已发送至手机，请注意查收。");
                showCountDown();
            } else if (null != resp) {
                T.ss(resp.getStr());
            }
            break;
        case UserHandler.REGISTER:
            if (null != resp && 0x00 == resp.getArg1()) {
                // 将用户信息保存到本地
                setUserInfoToCache(resp);
                T.ss("注册成功");
                // RESULT_OK tells a caller that started this screen for a result that registration
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } else if (null != resp) {
                T.ss(resp.getStr());
            }
            break;
        default:
            break;
        }
    }

    private void showCountDown() {
        // Runs for 60 seconds with one-second ticks; integer division shows whole seconds, so
        // 45500 ms left displays 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒");
                // Clickability is cleared on each tick and restored only in onFinish, so the code
                // cannot be requested again while the countdown runs.
                getAuthCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setClickable(true);
            }

        }.start();
    }

    /**
     * Expects the message object to be a LoginResp with non-null data and copies each profile
     * field to a fixed preference key. The user_id stored here is the value initChannel appends to
     * its cache key.
     */
    private void setUserInfoToCache(LMessage resp) {
        LoginResp loginResp = (LoginResp) resp.getObj();
        UserBean userBean = loginResp.data;
        sp.setString("user_name", userBean.userName);
        sp.setString("user_id", userBean.userId);
        sp.setString("user_head_url", userBean.faceImg);
        sp.setString("sex", userBean.sex);
        sp.setString("experience", userBean.experience);
        sp.setString("personal_signature", userBean.personalSignature);
        sp.setString("birthday", userBean.birthday);
        sp.setString("user_token", userBean.token);
    }
    @Override
    protected void changeRbColor(boolean isRb) {
        // Stored first so that later checkbox toggles keep using the night drawables.
        isNightMode = isRb;
        if(isRb){
            lrlt.setBackgroundResource(R.color.listview_bg_night);
            rlytTab.setBackgroundResource(R.drawable.ic_login_bg_moon);
            // ImageView alpha here is on a 0 to 255 scale, so 77 dims the back icon.
            registerBack.setAlpha(77);
            tvRegister.setTextColor(getResources().getColor(R.color.login_right_btn));
            imgHead.setImageResource(R.drawable.ic_register_tips_moon);
            registerCity.setTextColor(getResources().getColor(R.color.login_night_title));
            registerInfo.setTextColor(getResources().getColor(R.color.login_night_info));
            phonenumberImg.setImageResource(R.drawable.ic_login_tel_moon);
            phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line1.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            authcodeImg.setImageResource(R.drawable.ic_login_vc_moon);
            authCodeEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.register_text_night));
            line2.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            passwordImg.setImageResource(R.drawable.ic_login_pwd_moon);
            passwordEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line3.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            imgIcCode.setImageResource(R.drawable.ic_login_inv_moon);
            etCode.setHintTextColor(getResources().getColor(R.color.login_et_night));
            tvChoice.setTextColor(getResources().getColor(R.color.login_et_night));
            line4.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            registerButton.setBackgroundResource(R.drawable.register_btn_bg_night);
            registerButton.setTextColor(getResources().getColor(R.color.login_btn_night));
            userProtocolCheckTextView.setTextColor(getResources().getColor(R.color.title_line_night));
            userProtocolTv.setTextColor(getResources().getColor(R.color.register_protocol_night));
            // Repeats the choice made in setUserProtocolCheckStatus for the night case, so the
            // checkbox switches to its night drawable immediately.
            if(hasAgreeUserProtocol)
            {
                userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reg_ic_checkbox_sel_night , 0, 0, 0);
            }
            else
            {
                userProtocolCheckTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reg_ic_checkbox_nor_night , 0, 0, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is destroyed;
        // the null check covers screens where no code was ever requested.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this animation pair replaces the default exit transition on
        // every path that closes the screen: back, switching to login and successful registration.
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }
}
