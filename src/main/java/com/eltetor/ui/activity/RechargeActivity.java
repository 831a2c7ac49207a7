/*
 * Lets the user top up a balance: pick an amount from a two-column grid or a custom-amount dialog,
 * choose Alipay or WeChat, and accept the agreement. Pressing pay asks the server for an order,
 * decrypts the reply and starts the chosen payment SDK. The Alipay result comes back on a worker
 * thread and is passed through the handler. The WeChat result arrives as a WXpayCallBackEvent on
 * EventBus. After either payment succeeds, a delayed REFRESH message reloads the user info,
 * updates the balance label and posts UpdateCityConeEvent. The price and payType fields are shared
 * between the selection callbacks and the pay button.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.alipay.sdk.app.PayTask;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.bean.WxPayBean;
import com.eltetor.bean.ZFBPayBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.RechargeMoneyAdapter;
import com.eltetor.ui.event.UpdateCityConeEvent;
import com.eltetor.ui.event.WXpayCallBackEvent;
import com.eltetor.ui.view.SpacesItemDecoration;
import com.eltetor.ui.view.gift.SetNumDialog;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
 * descript:充值城市币
 */

public class RechargeActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rb_zfb)
    RadioButton rbZfb;
    @Bind(R.id.rb_wx)
    RadioButton rbWx;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.bt_pay)
    Button btPay;
    @Bind(R.id.tv_cityCone)
    TextView tv_cityCone;

    /**
     * Stays 0 until the adapter callback or the custom dialog sets it, and the pay button refuses
     * any value of 0 or less.
     */
    private int price;
    private RechargeMoneyAdapter adapter;
    private SetNumDialog setNumDialog;

    /**
     * Marks a message whose obj is the result map from PayTask.payV2, sent from the payment
     * thread.
     */
    private final int HANDLER_MSG_SHOW_ALI_RESULT = 0x01;
    /**
     * 0x17 is 23 in decimal, and handleMessage matches it with the literal case 23. Changing this
     * value without that case stops the balance refresh.
     */
    private final int REFRESH = 0x17;
    /**
     * A Handler built with no Looper attaches to the thread that creates it. Because this field is
     * set up on the main thread, handleMessage runs there and can show toasts and update views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("rawtypes")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_SHOW_ALI_RESULT:
                    @SuppressWarnings("unchecked")
                    Map<String, String> m = (Map<String, String>) msg.obj;
                    LogUtils.d("alipay===", m.toString());
                    // Only the status "9000" counts as success. Any other value, including a
                    // missing key (null), shows the failure toast.
                    String resultStatus = m.get("resultStatus");
                    if ("9000".equals(resultStatus)) {
                        // The balance refresh is queued 1000 ms after success and runs later
                        // through case 23.
                        handler.sendEmptyMessageDelayed(REFRESH, 1000);
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // This case is REFRESH (0x17 is 23).
                case 23:
                    ycRefresh();
                    break;
            }
        }
    };

    /**
     * The pay branch checks, in order, that an amount is set, that a payment type is set, and that
     * the agreement box is ticked. The first check that fails shows a toast and returns. payType 1
     * goes to Alipay, and any other positive value goes to WeChat. Only 2 is ever assigned besides
     * 1.
     */
    @OnClick({R.id.ll_back, R.id.bt_pay, R.id.tv_xy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_pay:
                if (price <= 0) {
                    Toast.makeText(RechargeActivity.this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (payType <= 0) {
                    Toast.makeText(RechargeActivity.this, "请选择充值方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!checkbox.isChecked()){
                    Toast.makeText(RechargeActivity.this, "您还未阅读并同意协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (payType == 1) {
                    getOrderByZfb(price);
                } else {
                    getOrderByWx(price);
                }
                break;
            case R.id.tv_xy:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("agreementType", 1);
                startActivity(intent);
                break;
        }
    }

    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.tv_xy)
    TextView tvXy;
    /**
     * Stays -1 until the user presses a radio button, so the pay button refuses to continue until
     * then.
     */
    private int payType = -1;//1支付宝   2微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setStateBar();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The api field set here is used by getOrderByWx to send the WeChat request, so it must
        // exist before any WeChat payment.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        tvTitle.setText("充值城市币");
        tvTitle.getPaint().setFakeBoldText(true);
        // The value -1 means "custom amount" and opens the dialog. Any other value becomes the
        // price directly. For example, 50 sets price to 50 and the button text to "立即充值50元".
        adapter = new RechargeMoneyAdapter(this, new RechargeMoneyAdapter.OnAdapterListener() {
            @Override
            public void getData(int data) {
                if (data == -1) {
                    showSetNumDialog();
                } else {
                    price = data;
                    btPay.setText("立即充值" + price + "元");
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20, 20));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Ignores check changes whose button is not being pressed, such as a setChecked
                // call in code. Only a user touch sets payType.
                if (!radioGroup.findViewById(i).isPressed()) {
                    return;
                }
                switch (i) {
                    case R.id.rb_zfb:

                        payType = 1;
                        break;
                    case R.id.rb_wx:
                        payType = 2;
                        break;
                }
            }
        });
        // Shows the balance from the cached user info when the screen opens. ycRefresh replaces it
        // after a payment.
        tv_cityCone.setText("" + MApplication.getUserInfo().getCityCone());
    }

    /**
     * Fetches fresh user info. When it is non-null, it posts the new balance for other screens and
     * updates this label. A null result leaves both unchanged.
     */
    private void ycRefresh() {
        AppUtils.getUserInfo(this, new AppUtils.UserInfoCallBack() {
            @Override
            public void callBack(UserInfoBean userInfo) {
                if (null != userInfo) {
                    EventBus.getDefault().post(new UpdateCityConeEvent(userInfo.getCityCone()));
                    tv_cityCone.setText("" + userInfo.getCityCone());
                }
            }
        });
    }

    /**
     * The dialog is made on first use and reused afterward. Its callback sets price and the button
     * text, and passes the amount to adapter.changeLastData. The dialog is not shown again while
     * it is open or once the activity is finishing.
     */
    private void showSetNumDialog() {
        if (setNumDialog == null) {
            setNumDialog = new SetNumDialog(this, 1, new SetNumDialog.OnClick() {
                @Override
                public void onDis(int price) {
                    RechargeActivity.this.price = price;
                    btPay.setText("立即充值" + RechargeActivity.this.price + "元");
                    adapter.changeLastData(price);
                }
            });
        }
        if (!setNumDialog.isShowing() && !isFinishing()) {
            setNumDialog.show();
        }
    }

    private IWXAPI api;

    /**
     * "1000" shows success and queues the balance refresh, and "1003" shows failure. Any other
     * message is ignored without feedback.
     */
    @Subscribe
    public void wxPayCallBack(WXpayCallBackEvent event) {
        if (event != null) {
            if (event.getMessage().equals("1000")) {//支付成功：1000，支付失败1003
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(REFRESH, 1000);
            } else if (event.getMessage().equals("1003")) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * 获取支付宝订单
     *
     * @param price 充值金额
     */
    private void getOrderByZfb(int price) {
        // The JSON body holds the user id and the amount, and is serialised by
        // StringUtil.toRequestBody. The WeChat request uses the same shape.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", MApplication.getUserInfo().getUserId());
        map.put("price", price);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // bindToLifecycle ties the call to the activity's lifecycle. The network work runs on the
        // io scheduler, and the results are delivered on the main thread so the callbacks can show
        // toasts.
        ServiceFactory.getApis().aliPay(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(RechargeActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        // A reply goes ahead only when its base code is "000000" and it carries
                        // data. The data is decrypted and parsed into ZFBPayBean. If any of these
                        // checks fails, a toast shows the server's message.
                        if (newBaseBean != null && "000000".equals(newBaseBean.getBase().getCode())) {
                            if (newBaseBean.getData() != null) {
                                String data = StringUtil.decrypt(newBaseBean.getData());
                                final ZFBPayBean bean = GsonTools.changeGsonToBean(data, ZFBPayBean.class);
                                if (bean != null && bean.getData() != null) {
                                    // payV2 runs on a new thread, and its result map is posted to
                                    // the handler with HANDLER_MSG_SHOW_ALI_RESULT so the main
                                    // thread can judge the status.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                PayTask alipay = new PayTask(RechargeActivity.this);
                                                Map<String, String> result = alipay.payV2(bean.getData().getOrderInfo(), true);
                                                Message msg = handler.obtainMessage();
                                                msg.obj = result;
                                                msg.what = HANDLER_MSG_SHOW_ALI_RESULT;
                                                handler.sendMessage(msg);
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    new Thread(payRunnable).start();
                                } else {
                                    Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 获取微信订单
     *
     * @param price 充值金额
     */
    private void getOrderByWx(int price) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", MApplication.getUserInfo().getUserId());
        map.put("price", price);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().wxPay(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toast.makeText(RechargeActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        // The success checks are the same as in the Alipay path: base code
                        // "000000", non-null data, decrypted and parsed into WxPayBean.
                        if (newBaseBean != null && "000000".equals(newBaseBean.getBase().getCode())) {
                            if (newBaseBean.getData() != null) {
                                String data = StringUtil.decrypt(newBaseBean.getData());
                                final WxPayBean bean = GsonTools.changeGsonToBean(data, WxPayBean.class);
                                if (bean != null && bean.getData() != null) {
                                    // Builds the WeChat pay request from the decrypted server
                                    // fields, with packageValue fixed to "Sign=WXPay". sendReq
                                    // only hands the request over. The outcome arrives later
                                    // through wxPayCallBack, not here.
                                    PayReq request = new PayReq();
                                    request.appId = bean.getData().getAppId();
                                    request.partnerId = bean.getData().getPartnerId();
                                    request.prepayId = bean.getData().getPrepayId();
                                    request.nonceStr = bean.getData().getNonceStr();
                                    request.timeStamp = bean.getData().getTimesTamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = bean.getData().getSign();
                                    api.sendReq(request);
                                } else {
                                    Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RechargeActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
