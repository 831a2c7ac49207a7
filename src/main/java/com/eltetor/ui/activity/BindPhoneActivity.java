/*
 * Screen where the user enters a phone number and a six-character code to bind that phone to the
 * account whose uid arrives in the starting intent. Text watchers on both inputs keep two flags
 * current: isKSYZ lets the code button send a request, and isOk lets submit send the binding. A
 * code tap calls getValidCode, and a success there starts the 60-second TimeCount, which keeps the
 * code button shut until it finishes; meanwhile isWaiting stops phone edits from reopening it. A
 * successful binding stores the number in the shared user info and posts a BindPhoneEvent with
 * true, while leaving by the back view or back key posts one with false.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.event.BindPhoneEvent;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity {



    @Bind(R.id.bt_submit)
    Button btSubmit;

    @Bind(R.id.bt_yzm)
    Button btYzm;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private LSharePreference sp;
    private TimeCount mTimeCount;
    /**
     * True while a tap on the code button may request a code; it is set by the phone watcher, the
     * countdown finish and failed requests, and cleared on a tap and on every countdown tick.
     */
    private boolean isKSYZ;
    /**
     * Set only by checkSubmit; a submit tap does nothing while it is false.
     */
    private boolean isOk;
    /**
     * True from the code tap until the request fails or the countdown finishes.
     */
    private boolean isWaiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // The layout must be set before binding, since binding looks up its views; initView comes
        // after because it uses the bound fields.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }


    private void initView() {
        // 60000 ms in total with a 1000 ms interval, so the code button counts down for one
        // minute, one step a second.
        mTimeCount = new TimeCount(60000, 1000);
        tvTitle.setText("绑定手机号");
        tvTitle.getPaint().setFakeBoldText(true);//字体加粗
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the code re-runs the submit check, so deleting one character of a
                // six-character code shuts submit again.
                checkSubmit();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the phone reopens the code button only while no countdown or code
                // request is running.
                if (!isWaiting && !TextUtils.isEmpty(etPhone.getText().toString()) && StringUtil.isPhone(etPhone.getText().toString())) {
                    btYzm.setBackgroundResource(R.drawable.selector_login_button_bg);
                    isKSYZ = true;
                } else {
                    btYzm.setBackgroundResource(R.drawable.shape_login_button_nomal);
                    isKSYZ = false;
                }
                // The submit check also depends on the phone, so it runs on phone edits too.
                checkSubmit();

            }
        });
    }

    /**
     * Opens submit once the phone is valid and the code has six characters.
     */
    private void checkSubmit() {
        // The length must be exactly 6: '12345' or '1234567' leaves isOk false. The phone must
        // also pass StringUtil.isPhone.
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && StringUtil.isPhone(etPhone.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString()) && etPassword.getText().toString().length() == 6) {
            btSubmit.setBackgroundResource(R.drawable.selector_login_button_bg);
            isOk = true;
        } else {
            btSubmit.setBackgroundResource(R.drawable.shape_login_yzm_nomal);
            isOk = false;
        }
    }

    @OnClick({R.id.tv_xy, R.id.bt_yzm, R.id.bt_submit, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xy:
                //用户协议
                startActivity(new Intent(BindPhoneActivity.this, UserProtocolActivity.class));
                break;
            case R.id.bt_yzm:
                // The flags flip before the request so a second tap during the call does nothing,
                // and so phone edits cannot reopen the button until getValidCode reports a failure
                // or the countdown ends.
                if (isKSYZ) {//点击获取验证码
                    isKSYZ = false;
                    isWaiting = true;
                    etPassword.requestFocus();
                    getValidCode();
                }

                break;
            case R.id.bt_submit:
                if (isOk) {//绑定手机
                    bindPhone();

                }
                break;
            case R.id.ll_back:
                // Posting a false event tells listeners the screen closed without binding; the
                // hardware back key does the same in onKeyDown.
                EventBus.getDefault().post(new BindPhoneEvent(false, ""));
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new BindPhoneEvent(false, ""));
        }
        // The key is still passed on to the default handling after the event is posted.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // phone is read once here and captured by the observer, so the value saved and posted on
        // success is the number that was sent, even if the field changes during the call.
        String phone = etPhone.getText().toString().trim();
        showProgressDialog("正在绑定...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", etPassword.getText().toString().trim());
        // uid comes from the starting intent's extra; if the caller did not supply it,
        // getStringExtra yields null and that null goes into the map.
        map.put("uid", getIntent().getStringExtra("uid"));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // The network call runs on the io scheduler and the observer runs on the main thread, so
        // it can update views directly.
        ServiceFactory.getApis().userBindPhone(requestBody).compose(this.<NewBaseBean>bindToLifecycle()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onNext(@NonNull NewBaseBean bean) {
                if (bean != null) {
                    // '000000' is the only code treated as success; any other code passes the
                    // server's message to T.ss and leaves the screen open.
                    if ("000000".equals(bean.getBase().getCode())) {
                        MApplication.getUserInfo().setMobile(phone);
                        SpUtil.saveUser(MApplication.getUserInfo());
                        EventBus.getDefault().post(new BindPhoneEvent(true, phone));
                        finish();

                    } else {
                        // isKSYZ is set true here, reopening the code button after a failed
                        // binding; a running countdown sets it false again on its next tick.
                        isKSYZ = true;
                        com.ZalvoLix.widget.T.ss(bean.getBase().getMsg());
                    }
                } else {
                    isKSYZ = true;
                    com.ZalvoLix.widget.T.ss(getString(R.string.net_err));
                }


            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The dialog must be closed here on error, since onComplete is not called after
                // onError.
                dismissProgressDialog();
                Toast.makeText(BindPhoneActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Sends the phone with type "2" to the code endpoint. Only a success code starts the
     * countdown, and every failure path clears isWaiting and sets isKSYZ so the button can be
     * tapped again.
     */
    private void getValidCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", etPhone.getText().toString().trim());
        map.put("type", "2");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getValidCode(requestBody).compose(this.<NewBaseBean>bindToLifecycle()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {

            @Override
            public void onNext(@NonNull NewBaseBean bean) {
                if (bean != null) {
                    if ("000000".equals(bean.getBase().getCode())) {
                        mTimeCount.start();
                        com.ZalvoLix.widget.T.ss("验证码发送成功");
                    } else {
                        isWaiting = false;
                        isKSYZ = true;
                        com.ZalvoLix.widget.T.ss(bean.getBase().getMsg());
                    }
                } else {
                    isWaiting = false;
                    isKSYZ = true;
                    com.ZalvoLix.widget.T.ss("验证码发送失败");

                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (btYzm != null) {
                    isWaiting = false;
                    isKSYZ = true;
                    Toast.makeText(BindPhoneActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 定时器 验证码
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Finishing clears isWaiting and sets isKSYZ, so the button shows its retry text and
            // can send again without the phone being edited.
            if (btYzm != null) {
                isWaiting = false;
                isKSYZ = true;
                btYzm.setBackgroundResource(R.drawable.selector_login_button_bg);
                btYzm.setText("重新获取");

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btYzm != null) {
                isKSYZ = false;
                // Integer division shows whole seconds: with 59400 ms left the button reads "59s".
                // Each tick also forces isKSYZ false, overriding anything that reopened it.
                btYzm.setText(millisUntilFinished / 1000 + "s");
                btYzm.setBackgroundResource(R.drawable.shape_login_yzm_nomal);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback once the screen is gone; the
        // dialog is also closed here in case the screen ends while it is still showing.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        dismissProgressDialog();

    }
}
