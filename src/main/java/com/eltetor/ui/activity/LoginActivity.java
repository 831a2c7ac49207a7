/*
 * Handles login by phone number plus SMS code, and third-party login through JShare authorization
 * for WeChat, QQ and Weibo. Text watchers keep two flags current: isKSYZ gates the code button and
 * isOk gates submit. A code request starts a 60-second TimeCount that keeps the code button
 * disabled. Third-party login runs authorize, then authListener.onComplete, then thirdPartLogin on
 * the UI thread; a user with no phone number is sent to BindPhoneActivity, and bindEvent completes
 * the login later. Each successful path saves the user, posts LoginEvent and RefreshChannelEvent,
 * broadcasts BROADCAST_LOGIN_SUCCESS and finishes.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.weibo.SinaWeibo;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.event.BindPhoneEvent;
import com.eltetor.ui.event.LoginEvent;
import com.eltetor.ui.event.RefreshChannelEvent;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity{
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.bt_yzm)
    Button btYzm;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    /**
     * True when the code button may send a request. A valid phone sets it while no request or
     * countdown is running. A tap and each countdown tick clear it, and a failed send or the end
     * of the countdown restores it.
     */
    private boolean isKSYZ;
    /**
     * True when submit may log in; only checkSubmit writes it.
     */
    private boolean isOk;
    /**
     * True from the code tap until the request fails or the countdown finishes.
     */
    private boolean isWaiting;
    private LSharePreference sp;
    private TimeCount mTimeCount;
    /**
     * Filled by thirdPartLogin and kept so that bindEvent can finish the login after the phone is
     * bound.
     */
    private UserInfoBean userInfoBean;

    /**
     * The handler is created on the main thread, so the auth listener's messages are shown there
     * as toasts; msg.obj carries the text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * JShare callbacks for authorize and removeAuthorize; the action codes follow the comments on
     * each case. Results are turned into toasts through handler rather than shown directly.
     */
    private AuthListener authListener = new AuthListener() {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            LogUtils.d("JShareInterface", "onComplete:" + platform + ",action:" + action + ",data:" + data);
            String showMsg = null;
            switch (action) {
                case 1://授权
                    // Closes the "正在获取授权" dialog that onViewClicked opened.
                    dismissProgressDialog();
                    if (data instanceof AccessTokenInfo) {
                        final AccessTokenInfo accessTokenInfo = (AccessTokenInfo) data;//授权信息
                        final String token = accessTokenInfo.getToken();//token
                        long expiration = accessTokenInfo.getExpiresIn();//token有效时间
                        String refeshToken = accessTokenInfo.getRefeshToken();//refeshToken
                        final String openid = accessTokenInfo.getOpenid();//平台用户id
                        String originData = accessTokenInfo.getOriginData();//origin data
                        // The token and platform name are kept in SpUtil. bindEvent later reads
                        // "platform" to revoke the authorization when binding fails.
                        SpUtil.setString("accessToken", token);
                        SpUtil.setString("platform", platform.getName());
                        // thirdPartLogin shows a dialog and starts a request, so it is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The token is read back from SpUtil, so it is the value stored
                                // just above.
                                thirdPartLogin(platform.getName(), SpUtil.getString("accessToken", ""), openid);
                            }
                        });
                        showMsg = "授权成功";
                        if (handler != null) {
                            Message msg = handler.obtainMessage(1);
                            msg.obj = showMsg;
                            msg.sendToTarget();
                        }
                    }
                    break;
                case 8://获取个人信息
                    if (data instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) data;
                        String openid = userInfo.getOpenid();//平台用户id
                        String name = userInfo.getName();//平台用户名称
                        String userIconUrl = userInfo.getImageUrl();//平台用户头像
                        int gender = userInfo.getGender();//平台用户性别
                        String originData = data.getOriginData();//origin data
                        showMsg = "获取个人信息成功:" + data.toString();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Platform platform, int action, int errCode, Throwable error) {
            // Each error closes the progress dialog before the message is chosen.
            dismissProgressDialog();
            LogUtils.d("JShareInterface", "onError:" + platform + ",action:" + action + ",error:" + error);
            String showMsg = null;
            switch (action) {
                case 1://授权
                    showMsg = "授权失败";
                    break;
                case 8://获取个人信息
                    showMsg = "获取个人信息失败";
                    break;
                case 7://删除授权
                    showMsg = "删除授权失败";
                    break;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                msg.obj = showMsg;
                msg.sendToTarget();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            dismissProgressDialog();
            LogUtils.d("JShareInterface", "onCancel:" + platform + ",action:" + action);
            String showMsg = null;
            switch (action) {
                case 1://授权
                    showMsg = "取消授权";
                    break;
                case 7://删除授权

                    break;
                case 8://获取个人信息
                    showMsg = "取消获取个人信息";
                    break;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                msg.obj = showMsg;
                msg.sendToTarget();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setStateBar();
        // Binding must come before initView, which uses tvTitle, etPhone and the buttons.
        ButterKnife.bind(this);
        sp = LSharePreference.getInstance(this);
        initView();
    }

    private void initView() {
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down for about
        // one minute.
        mTimeCount = new TimeCount(60000, 1000);
        tvTitle.setText("登录/注册");
        tvTitle.getPaint().setFakeBoldText(true);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 手机号和验证码都有的时候可以登录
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
                // 手机号不为空并且符合规则时切换按钮背景
                if (!isWaiting && !TextUtils.isEmpty(etPhone.getText().toString()) && StringUtil.isPhone(etPhone.getText().toString())) {
                    btYzm.setBackgroundResource(R.drawable.selector_login_button_bg);
                    isKSYZ = true;
                } else {
                    btYzm.setBackgroundResource(R.drawable.shape_login_button_nomal);
                    isKSYZ = false;
                }
                // 手机号和验证码都有的时候可以登录
                checkSubmit();
            }
        });
    }

    /**
     * Opens submit once the phone is valid and the code has six characters.
     */
    private void checkSubmit() {
        // Example: a valid phone with code "123456" sets isOk true, while "12345" or an empty code
        // sets it false. The phone test is repeated here because either field can be the last one
        // changed.
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && StringUtil.isPhone(etPhone.getText().toString()) && (!TextUtils.isEmpty(etPassword.getText().toString()) && etPassword.getText().toString().length() == 6)) {
            btSubmit.setBackgroundResource(R.drawable.selector_login_button_bg);
            isOk = true;
        } else {
            btSubmit.setBackgroundResource(R.drawable.shape_login_yzm_nomal);
            isOk = false;
        }
    }

    @OnClick({R.id.bt_yzm, R.id.bt_submit, R.id.ll_back, R.id.im_login_wx, R.id.im_login_qq, R.id.im_login_wb, R.id.tv_xy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_yzm:
                // The flags are flipped before the request, so a second tap or a phone edit cannot
                // start another request. The request callbacks reset them on failure.
                if (isKSYZ) {
                    isKSYZ = false;
                    isWaiting = true;
                    etPassword.requestFocus();
                    getValidCode();
                }
                break;
            case R.id.bt_submit:
                // Taps while isOk is false do nothing, so submit needs both a valid phone and a
                // six-character code.
                if (isOk) {
                    loginByValidCode();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            //微信登录
            case R.id.im_login_wx:
                // The authorization result arrives in authListener, which also closes the dialog
                // opened on the next line.
                JShareInterface.authorize(Wechat.Name, authListener);
                showProgressDialog("正在获取授权");
                break;
            //QQ登录
            case R.id.im_login_qq:
                JShareInterface.authorize(QQ.Name, authListener);
                showProgressDialog("正在获取授权");
                break;
            //微博登录
            case R.id.im_login_wb:
                // Weibo also reaches thirdPartLogin, where its name maps to type 0.
                JShareInterface.authorize(SinaWeibo.Name, authListener);
                showProgressDialog("正在获取授权");
                break;
            case R.id.tv_xy:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }
    }

    //获取验证码
    private void getValidCode() {
        // The JSON body holds the phone and the fixed type "todayLogin"; StringUtil.toRequestBody
        // turns the map into the body string.
        Map<String, Object> data = new HashMap<>();
        data.put("phone", etPhone.getText().toString().trim());
        data.put("type", "todayLogin");
        RequestBody val = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(data, 0));
        // bindToLifecycle ties the subscription to the activity lifecycle. Results are observed on
        // the main thread so they can touch views and flags.
        ServiceFactory.getApis().getValidCode(val).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // When btYzm is null the views are gone, so the flags and the toast are
                        // skipped.
                        if (btYzm != null) {
                            isWaiting = false;
                            isKSYZ = true;
                            Toast.makeText(LoginActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            //请求成功
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                mTimeCount.start(); //开始计时
                                T.ss("验证码发送成功");
                            } else {
                                // A non-success code resets both flags so the user can request a
                                // code again.
                                isWaiting = false;
                                isKSYZ = true;
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            isWaiting = false;
                            isKSYZ = true;
                            T.ss("验证码发送失败");
                        }
                    }
                });
    }

    //登录接口
    private void loginByValidCode() {
        Map<String, Object> data = new HashMap<>();
        // The code typed into etPassword is sent as "code" together with the phone.
        data.put("code", etPassword.getText().toString().trim());
        data.put("phone", etPhone.getText().toString().trim());
        RequestBody val = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(data, 0));
        ServiceFactory.getApis().loginByValidCode(val).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a network failure only a toast is shown; isOk is unchanged, so submit
                        // can be tapped again.
                        Toast.makeText(LoginActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            //请求成功
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                // The data payload is decrypted with StringUtil.decryptNew and
                                // then parsed by Gson into UserInfoBean. A null result shows a
                                // toast and leaves the activity open.
                                UserInfoBean userBean = GsonTools.changeGsonToBean(StringUtil.decryptNew(newBaseBean.getData()),
                                        UserInfoBean.class);
                                if (userBean != null) {
                                    // This login sequence (saveUser, clear
                                    // MApplication.userInfoBean, mirror fields into sp, empty
                                    // user_token, post LoginEvent, send BROADCAST_LOGIN_SUCCESS, post
                                    // RefreshChannelEvent, finish) also appears in bindEvent and thirdPartLogin. Keep the three
                                    // copies identical.
                                    SpUtil.saveUser(userBean);
                                    MApplication.userInfoBean = null;
                                    sp.setString("user_name", userBean.getUserName());
                                    sp.setString("user_id", userBean.getUserId());
                                    sp.setString("user_head_url", userBean.getFaceImg());
                                    // Sex is stored as text; for example, 1 becomes "1".
                                    sp.setString("sex", userBean.getSex() + "");
                                    sp.setString("personal_signature", userBean.getPersonalSignature());
                                    sp.setString("birthday", userBean.getBirthday());
                                    sp.setString("user_token", "");
                                    EventBus.getDefault().post(new LoginEvent());
                                    sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESS"));
                                    EventBus.getDefault().post(new RefreshChannelEvent());
                                    finish();
                                } else {
                                    T.ss("验证码发送失败");
                                }
                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });
    }

    @Subscribe
    public void bindEvent(BindPhoneEvent event) {
        if (isFinishing()) {//如果页面关闭了，就不再相应任何的回调，丢弃事件
            return;
        }
        // userInfoBean is set only by a successful thirdPartLogin, so a bind event that arrives
        // without that earlier login is ignored.
        if (userInfoBean == null) {
            return;
        }
        if (event.isBind()) {
            // The phone from the event is written into the bean before it is saved, so the stored
            // user carries a mobile number.
            userInfoBean.setMobile(event.getPhone());
            SpUtil.saveUser(userInfoBean);
            MApplication.userInfoBean = null;
            sp.setString("user_name", userInfoBean.getUserName());
            sp.setString("user_id", userInfoBean.getUserId());
            sp.setString("user_head_url", userInfoBean.getFaceImg());
            sp.setString("sex", userInfoBean.getSex() + "");
            sp.setString("personal_signature", userInfoBean.getPersonalSignature());
            sp.setString("birthday", userInfoBean.getBirthday());
            sp.setString("user_token", "");
            EventBus.getDefault().post(new LoginEvent());
            sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESS"));
            EventBus.getDefault().post(new RefreshChannelEvent());
            finish();
        } else {
            T.ss("登录失败");
            // When binding fails, the authorization for the stored platform is revoked through
            // authListener, so the next third-party attempt asks for authorization again.
            if (!TextUtils.isEmpty(SpUtil.getString("platform"))){
                JShareInterface.removeAuthorize(SpUtil.getString("platform"), authListener);
            }
        }
    }

    //第三方登录
    private void thirdPartLogin(String name, String token, String uid) {
        // type: 1微信，2qq
        int type = 0;
        // Example: Wechat.Name gives type 1 and QQ.Name gives type 2. Any other name, SinaWeibo
        // included, stays 0.
        if (Wechat.Name.equals(name)) {
            type = 1;
        } else if (QQ.Name.equals(name)) {
            type = 2;
        }
        // This dialog is closed by onComplete or onError of the subscription below.
        showProgressDialog("正在登录,请稍等...");
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        // token is the access token and uid is the platform openid, both passed in from
        // authListener.
        data.put("token", token);
        data.put("uid", uid);
        RequestBody val = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(data, 0));
        ServiceFactory.getApis().thirdPartLogin(val).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // onError also closes the dialog, because RxJava does not call onComplete
                        // after onError.
                        dismissProgressDialog();
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            //请求成功
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                // Kept in the field rather than a local, because bindEvent needs
                                // it after BindPhoneActivity reports back.
                                userInfoBean = GsonTools.changeGsonToBean(StringUtil.decryptNew(newBaseBean.getData()),
                                        UserInfoBean.class);
                                if (userInfoBean != null) {
                                    // On this branch the activity stays open while the bind page
                                    // is shown.
                                    if (TextUtils.isEmpty(userInfoBean.getMobile())) {//手机号为空，跳转绑定手机号页面
                                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                        intent.putExtra("uid", userInfoBean.getUserId());
                                        startActivity(intent);
                                    } else {//手机号不为空，登录成功，发登录成功event。finish页面
                                        SpUtil.saveUser(userInfoBean);
                                        MApplication.userInfoBean = null;
                                        sp.setString("user_name", userInfoBean.getUserName());
                                        sp.setString("user_id", userInfoBean.getUserId());
                                        sp.setString("user_head_url", userInfoBean.getFaceImg());
                                        sp.setString("sex", userInfoBean.getSex() + "");
                                        sp.setString("personal_signature", userInfoBean.getPersonalSignature());
                                        sp.setString("birthday", userInfoBean.getBirthday());
                                        sp.setString("user_token", "");
                                        EventBus.getDefault().post(new LoginEvent());
                                        sendBroadcast(new Intent("BROADCAST_LOGIN_SUCCESS"));
                                        EventBus.getDefault().post(new RefreshChannelEvent());
                                        finish();
                                    }
                                } else {
                                    T.ss("登录失败");
                                }
                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * Drives the code button's countdown label. Both callbacks do nothing when btYzm is null.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if (btYzm != null) {
                // Each tick clears isKSYZ again and repaints the disabled background.
                isKSYZ = false;
                // Integer division of the remaining milliseconds; for example, 42750 ms shows
                // "42s".
                btYzm.setText((l / 1000) + "s");
                btYzm.setBackgroundResource(R.drawable.shape_login_yzm_nomal);
            }
        }

        @Override
        public void onFinish() {
            if (btYzm != null) {
                isWaiting = false;
                // The button comes back enabled even if the phone field no longer holds a valid
                // number; the next phone edit checks it again.
                isKSYZ = true;
                btYzm.setBackgroundResource(R.drawable.selector_login_button_bg);
                btYzm.setText("重新获取");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from running against a destroyed activity.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        // Drops any toast messages from authListener that are still pending.
        handler.removeCallbacksAndMessages(null);
        // Drops the activity's reference to the listener.
        authListener = null;
    }
}
