/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS verification
 * code, then submits the code with a new password. Clicks are validated locally, turned into JSON
 * request entities and sent through UserHandler or ChannelHandler. Results come back
 * asynchronously to onResultHandler, keyed by a request constant, which shows toasts, starts the
 * resend countdown or closes the screen. A second path stores a login response's profile in shared
 * preferences, then fetches the channel list and caches it under a key built from the stored user
 * id. changeRbColor restyles the views for night mode.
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
import com.eltetor.http.request.FindPwdReq;
import com.eltetor.http.request.GetAuthCodeReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.LoginResp;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.MD5;
import com.todaycity.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Each button's click goes to onClick, and each network reply goes to onResultHandler; the
 * progress dialog opened before a request is closed there.
 */
public class FindPasswordActivity extends LActivity implements View.OnClickListener {
    /**
     * Holds the profile fields written on a 1002 result; initChannel reads the stored user_id back
     * from it.
     */
    private LSharePreference sp;
    /**
     * Created in initData; requests sent through it report back to onResultHandler with the ref
     * passed to request.
     */
    private UserHandler userHandler;

    private RelativeLayout rlytFind;
    private RelativeLayout rlytTab;
    private ImageView findBack;
    private TextView tvFind;
    private ImageView imgHead;
    private EditText phoneNumberEditText;
    private EditText authCodeEditText;
    private EditText passwordEditText;
    private Button registerButton;
    private Button getAuthCodeButton;

    private TextView findPwd;
    private TextView findInfo;
    private ImageView imageviewIcPhonenumber;
    private ImageView imageviewIcAuthcode;
    private ImageView imageviewIcPassword;

    private LinearLayout llytBottom;
    private TextView thirdParty;
    private ImageView shareWeixin;
    private ImageView shareQQ;
    private ImageView shareSina;

    private View line1;
    private View line2;
    private View line3;

    /**
     * Replaced on each successful code request and cancelled in onDestroy; it stays null until the
     * first code has been sent.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.find_password);
        initData();
        initView();
    }

    private void initData() {
        userHandler = new UserHandler(this);
        sp = LSharePreference.getInstance(this);
    }

    /**
     * Listeners go to seven views; the three share icons have no case in onClick, so their clicks
     * reach the default branch and do nothing.
     */
    private void initView() {
        rlytFind = (RelativeLayout) findViewById(R.id.rlyt_find);
        rlytTab = (RelativeLayout) findViewById(R.id.rlyt_tab);
        findBack = (ImageView) findViewById(R.id.find_back);
        tvFind = (TextView) findViewById(R.id.tv_find);
        imgHead = (ImageView) findViewById(R.id.img_head);
        phoneNumberEditText = (EditText) this.findViewById(R.id.edittext_phonenumber);
        authCodeEditText = (EditText) this.findViewById(R.id.edittext_authcode);
        passwordEditText = (EditText) this.findViewById(R.id.edittext_password);
        registerButton = (Button) this.findViewById(R.id.button_register);

        getAuthCodeButton = (Button) this.findViewById(R.id.button_get_authcode);

        findPwd = (TextView) findViewById(R.id.find_pwd);
        findInfo = (TextView) findViewById(R.id.find_info);
        imageviewIcPhonenumber = (ImageView) findViewById(R.id.imageview_ic_phonenumber);
        imageviewIcAuthcode = (ImageView) findViewById(R.id.imageview_ic_authcode);
        imageviewIcPassword = (ImageView) findViewById(R.id.imageview_ic_password);

        llytBottom = (LinearLayout) findViewById(R.id.llyt_bottom);
        thirdParty = (TextView) findViewById(R.id.third_party);
        shareWeixin = (ImageView) findViewById(R.id.share_weixin);
        shareQQ = (ImageView) findViewById(R.id.share_qq);
        shareSina = (ImageView) findViewById(R.id.share_sina);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        findBack.setOnClickListener(this);
        tvFind.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getAuthCodeButton.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareSina.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_back:
                finish();
                break;

            case R.id.tv_find:
                // Finishing after the start keeps this screen from staying on the back stack
                // behind the register screen.
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;

            case R.id.button_register:
                findPwdReq();
                break;

            case R.id.button_get_authcode:
                requestGetAuthCode();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; the phone number
     * is only checked for being empty here, not for its format. A five-character password such as
     * "abcde" passes the empty check and is rejected by the length check.
     */
    private void findPwdReq() {
        CommonUtil.closeBoard(this);
        String mobileNo = phoneNumberEditText.getText().toString();
        String authCode = authCodeEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(mobileNo)) {
            T.ss("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(authCode)) {
            T.ss("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            T.ss("请输入密码");
            return;
        } else if (password.length() < 6) {
            T.ss("密码不能少于六位");
            return;
        }
        showProgressDialog("请求中...");
        // The password is hashed with MD5.computeOnce before it goes into the JSON body, so the
        // request never carries the typed text.
        FindPwdReq findPwdReq = new FindPwdReq(mobileNo, MD5.computeOnce(password), authCode);
        String req = JsonUtils.toJson(findPwdReq);
        LReqEntity entity = new LReqEntity(Common.URL_RESET_PWD, null, req);
        // Returns before the reply arrives; the outcome is handled under the FIND_PWD case in
        // onResultHandler.
        userHandler.request(entity, UserHandler.FIND_PWD);
    }

    /**
     * Unlike findPwdReq, this path also checks the number's format with LMobileInfo.isMobileNO
     * before any request is sent.
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String mobileNo = phoneNumberEditText.getText().toString();
        if (TextUtils.isEmpty(mobileNo)) {
            T.ss("请输入手机号码");
            return;
        } else if (!LMobileInfo.isMobileNO(mobileNo)) {
            T.ss("手机号码输入错误");
            return;
        }
        showProgressDialog("请求中...");
        // Key expected by the verification code service
        GetAuthCodeReq getAuthCodeReq = new GetAuthCodeReq(mobileNo, "YOUR_AUTH_CODE_KEY");
        String req = JsonUtils.toJson(getAuthCodeReq);
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, req);
        // The reply arrives under GET_AUTH_CODE, which starts the countdown only when the code was
        // sent.
        userHandler.request(entity, UserHandler.GET_AUTH_CODE);
    }

    /**
     * Runs for 60000 ms with a tick each 1000 ms; the label shows the whole seconds left by
     * integer division, so 59999 ms reads as "59". The button cannot be clicked until onFinish
     * makes it clickable again and shows the retry text.
     */
    private void showCountDown() {
        mTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getAuthCodeButton.setText(millisUntilFinished / 1000 + "秒");
                getAuthCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getAuthCodeButton.setText("重新获取");
                getAuthCodeButton.setClickable(true);
            }
        };
        mTimer.start();
    }

    @Override
    public void onResultHandler(LMessage msg, int ref) {
        super.onResultHandler(msg, ref);
        dismissProgressDialog();
        switch (ref) {
            case UserHandler.FIND_PWD:
                // An arg1 of 0 marks success for each ref handled here.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("密码重置成功");

                    // On success the screen closes through the finish override, which also plays
                    // the fade transition.
                    finish();
                } else {
                    T.ss(msg.getStr());
                }
                break;

            case UserHandler.GET_AUTH_CODE:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    // The countdown starts only on success, so after a failed request the button
                    // stays clickable for an immediate retry.
                    showCountDown();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            // Saves each profile field under its own key, then chains the channel request; user_id
            // must be written first because initChannel builds its cache key from it.
            case 1002:
                if (null != msg && 0 == msg.getArg1()) {
                    LoginResp loginResp = (LoginResp) msg.getObj();
                    UserBean data = loginResp.data;
                    sp.setString("user_name", data.userName);
                    sp.setString("user_id", data.userId);
                    sp.setString("user_head_url", data.faceImg);
                    sp.setString("sex", data.sex);
                    sp.setString("personal_signature", data.personalSignature);
                    sp.setString("birthday", data.birthday);
                    getChannel();
                } else {
                    T.ss(msg.getStr());
                }
                break;
            // finish runs whether or not the channel list came back, so a failed fetch still
            // closes the screen, just without the cache write or the refresh event.
            case ChannelHandler.QUERY_ALL_CHANNEL_LIST:
                if (null != msg && null != msg.getObj() && 0 == msg.getArg1()) {
                    initChannel(msg);
                    // Posted only after the cache has been written, so a subscriber that reloads
                    // channels on this event can read the stored list.
                    EventBus.getDefault().post(new RefreshChannelEvent());
                }
                finish();
                break;
        }
    }

    /**
     * 获取频道列表（我的频道）
     */
    private void getChannel() {
        ChannelHandler channelHandler = new ChannelHandler(this);
        CommonRequest commonRequest = new CommonRequest();
        // The JSON of a fresh CommonRequest forms the whole request body.
        String toJson = JsonUtils.toJson(commonRequest).toString();
        LReqEntity request = new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, toJson);
        channelHandler.request(request, ChannelHandler.QUERY_ALL_CHANNEL_LIST);
        // Shown after the request is sent; the dismiss at the top of onResultHandler closes it
        // when QUERY_ALL_CHANNEL_LIST returns.
        showProgressDialog("正在获取您的频道列表...");
    }

    /**
     * Writes the cache only when the response, its data and a non-empty subscrbed list are all
     * present; otherwise any earlier cache entry is left as it was. With a stored user id of "42"
     * the key is "channel_cached42"; with none it is just "channel_cached".
     */
    private void initChannel(LMessage message) {
        AllChannelListResp allChannelListResp = (AllChannelListResp) message.getObj();
        if (null != allChannelListResp && null != allChannelListResp.data) {
            if (null != allChannelListResp.data.subscrbed && !allChannelListResp.data.subscrbed.isEmpty()) {
                sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(allChannelListResp));
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if (isNight) {
            rlytFind.setBackgroundColor(getResources().getColor(R.color.listview_bg_night));
            rlytTab.setBackgroundResource(R.drawable.ic_login_bg_moon);
            // ImageView.setAlpha(int) takes 0 to 255, so 77 is about 30 percent opacity.
            findBack.setAlpha(77);
            tvFind.setTextColor(getResources().getColor(R.color.login_right_btn));

            imgHead.setImageResource(R.drawable.ic_forget_tips_moon);
            findPwd.setTextColor(getResources().getColor(R.color.login_night_title));
            findInfo.setTextColor(getResources().getColor(R.color.login_night_info));
            imageviewIcPhonenumber.setImageResource(R.drawable.ic_login_tel_moon);
            phoneNumberEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line1.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            imageviewIcAuthcode.setImageResource(R.drawable.ic_login_vc_moon);
            authCodeEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.register_text_night));
            line2.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            imageviewIcPassword.setImageResource(R.drawable.ic_login_pwd_moon);
            passwordEditText.setHintTextColor(getResources().getColor(R.color.login_et_night));
            line3.setBackgroundColor(getResources().getColor(R.color.login_line_night));
            registerButton.setBackgroundResource(R.drawable.register_btn_bg_night);
            registerButton.setTextColor(getResources().getColor(R.color.login_btn_night));

            llytBottom.setBackgroundColor(getResources().getColor(R.color.search_bg_night));
            thirdParty.setTextColor(getResources().getColor(R.color.text_gray));

            shareWeixin.setAlpha(77);
            shareQQ.setAlpha(77);
        }
    }
}
