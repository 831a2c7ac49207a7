/*
 * Older phone-binding screen built on LActivity's request handlers. A code tap first asks whether
 * the entered number is already bound; only a false answer leads to the actual code request, and a
 * successful send starts a one-minute countdown on the button. A bind tap sends the number, the
 * code and the user_id stored in shared preferences, and it finishes the screen when the server
 * answers "000000". Requests go out through doHttp by action id, and replies are handled in
 * onResultHandler by the same id, with phoneNumber and code holding the inputs between the two.
 */
package com.eltetor.ui.activity;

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
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;
import com.eltetor.http.handler.BoundPhoneHandler;
import com.eltetor.http.handler.BoundPhoneVerificationHandler;
import com.eltetor.http.handler.VerificationCodeHandler;
import com.eltetor.http.request.BoundPhoneReq;
import com.eltetor.http.request.BoundPhoneVerificationReq;
import com.eltetor.http.request.VerificationCodeReq;
import com.eltetor.http.response.BoundPhoneResp;
import com.eltetor.http.response.BoundPhoneVerificationResp;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

public class BindingPhoneActivity extends LActivity implements View.OnClickListener {

    private RelativeLayout rlytBinding;
    private ImageView bindingBack;
    private TextView bindingTitle;
    private LinearLayout llytBinding;
    private ImageView bindingPhone;
    private EditText bindingNumber;
    private ImageView bindingPwd;
    private Button bindingGetCode;
    private EditText bindingCode;
    private Button btnBinding;

    private BoundPhoneVerificationHandler boundPhoneVerificationHandler;
    private VerificationCodeHandler verificationCodeHandler;
    private BoundPhoneHandler boundPhoneHandler;

    /**
     * Filled from the input on each tap and read later by doHttp, including by the follow-up code
     * request sent from parseBound, which reuses the number read at the first tap.
     */
    private String phoneNumber = "";
    private String code = "";
    private LSharePreference sp;
    private CountDownTimer countDownTimer;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding);
        initView();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        sp = LSharePreference.getInstance(this);
        rlytBinding = (RelativeLayout)findViewById(R.id.rlyt_binding);
        bindingBack = (ImageView)findViewById(R.id.binding_back);
        bindingTitle = (TextView)findViewById(R.id.binding_title);
        llytBinding = (LinearLayout)findViewById(R.id.llyt_binding);
        bindingPhone = (ImageView)findViewById(R.id.binding_phone);
        bindingNumber = (EditText)findViewById(R.id.binding_number);
        bindingPwd = (ImageView)findViewById(R.id.binding_pwd);
        bindingGetCode = (Button)findViewById(R.id.binding_get_code);
        bindingCode = (EditText)findViewById(R.id.binding_password);
        btnBinding = (Button)findViewById(R.id.btn_binding);

        bindingBack.setOnClickListener(this);
        bindingGetCode.setOnClickListener(this);
        btnBinding.setOnClickListener(this);

        boundPhoneVerificationHandler = new BoundPhoneVerificationHandler(this);
        verificationCodeHandler = new VerificationCodeHandler(this);
        boundPhoneHandler = new BoundPhoneHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.binding_back:
            this.finish();
            break;
        case R.id.binding_get_code:
            requestGetCode();
            break;
        case R.id.btn_binding:
            requestBinding();
            break;
        default:
            break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestGetCode() {
        CommonUtil.closeBoard(this);
        phoneNumber = bindingNumber.getText().toString();
        // Only emptiness is checked here; any non-empty text is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            com.ZalvoLix.widget.T.ss("请输入手机号码");
            return;
        }
        doHttp(BoundPhoneVerificationHandler.BOUND_PHONE_VERIFICATION);
    }

    /**
     * 绑定手机
     */
    private void requestBinding() {
        CommonUtil.closeBoard(this);
        phoneNumber = bindingNumber.getText().toString();
        code = bindingCode.getText().toString();
        // Both inputs are read before either check, so the fields hold the latest text even when
        // the method returns early.
        if (TextUtils.isEmpty(phoneNumber)) {
            com.ZalvoLix.widget.T.ss("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            com.ZalvoLix.widget.T.ss("请输入验证码");
            return;
        }
        doHttp(BoundPhoneHandler.BOUND_PHONE);
    }

    /**
     * 启动定时器
     */
    private void showCountDown() {
        // Each tick shows the whole seconds left, so 42900 ms gives "42秒", and it keeps the button
        // unclickable; onFinish makes the button clickable again with retry text.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                bindingGetCode.setText(millisUntilFinished / 1000 + "秒");
                bindingGetCode.setClickable(false);
            }

            public void onFinish() {
                bindingGetCode.setText("重新获取");
                bindingGetCode.setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops a pending tick from touching the button after the screen
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 匹配接口地址
     */
    private void doHttp(int action) {
        // Builds the JSON body for the given action and hands it to that action's handler with the
        // matching URL; an unknown action sends nothing.
        String params = null;
        switch (action) {
        case BoundPhoneVerificationHandler.BOUND_PHONE_VERIFICATION:
            params = JsonUtils.toJson(new BoundPhoneVerificationReq(phoneNumber)).toString();
            boundPhoneVerificationHandler.request(new LReqEntity(Common.URL_BOUND_PHONE_VERIFICATION, null, params), action);
            break;
        case VerificationCodeHandler.VERIFICATION_CODE:
            params = JsonUtils.toJson(new VerificationCodeReq(phoneNumber, 2)).toString();
            verificationCodeHandler.request(new LReqEntity(Common.URL_VERIFICATION_CODE, null, params), action);
            break;
        case BoundPhoneHandler.BOUND_PHONE:
            // user_id is read from shared preferences at send time, not kept on the screen.
            params = JsonUtils.toJson(new BoundPhoneReq(phoneNumber, sp.getString("user_id"), code)).toString();
            boundPhoneHandler.request(new LReqEntity(Common.URL_BOUND_PHONE, null, params), action);
            break;
        default:
            break;
        }
    }

    /**
     * 处理返回信息
     */
    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        switch (action) {
        case BoundPhoneVerificationHandler.BOUND_PHONE_VERIFICATION:
            // A reply counts as success only with a non-null object and an arg1 of 0; other
            // replies for this action get no handling here.
            if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                parseBound((BoundPhoneVerificationResp)msg.getObj());
            }
            break;
        case VerificationCodeHandler.VERIFICATION_CODE:
            if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                com.ZalvoLix.widget.T.ss("验证码已发送至手机，请注意查收。");
                showCountDown();
            } else if (null != msg) {
                com.ZalvoLix.widget.T.ss(msg.getStr());
            }
            break;
        case BoundPhoneHandler.BOUND_PHONE:
            if (null != msg && null != msg.getObj() && msg.getArg1() == 0) {
                parseBinding((BoundPhoneResp)msg.getObj());
            }
            break;

        default:
            break;
        }
    }

    /**
     * 解析返回信息
     */
    private void parseBound(BoundPhoneVerificationResp data) {
        // A true data flag ends the flow at this point; false sends the code request to the same
        // number.
        if (data.data) {
            com.ZalvoLix.widget.T.ss("该手机号已被绑定");
        } else {
            doHttp(VerificationCodeHandler.VERIFICATION_CODE);
        }
    }

    private void parseBinding(BoundPhoneResp data) {
        // Only "000000" counts as success; any other code keeps the screen open.
        if (data.base.code.equals("000000")) {
            com.ZalvoLix.widget.T.ss("绑定成功");
            finish();
        } else {
            com.ZalvoLix.widget.T.ss("绑定失败");
        }
    }

}
