/*
 * Shows an order for confirmation and pays for it by one of three routes: Alipay, WeChat Pay or
 * points. On creation it requests the order data, fills the address, goods and price views, and
 * shows only the pay rows whose type ids the server lists. Clicking a pay icon stores the choice
 * in tag; the confirm button then requires an address id and sends the matching payment request
 * through doHttp. Each reply is handled in onResultHandler under the same request code, which
 * hands the data to a setOrder method that either launches the payment SDK or reports the result
 * directly. orderId and addrId are shared state: orderId comes from the order reply, and addrId
 * from that reply or from the address picker.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.ZalvoLix.widget.ToastPay;
import com.alipay.sdk.app.PayTask;
import com.eltetor.bean.AlipayBean;
import com.eltetor.bean.ConfirmOrderBean;
import com.eltetor.bean.PayResultBean;
import com.eltetor.bean.UserAddressBean;
import com.eltetor.bean.WeiXinPayBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.AlipayHandler;
import com.eltetor.http.handler.ConfirmOrderHandler;
import com.eltetor.http.handler.IntegralPayHandler;
import com.eltetor.http.handler.WeiXinPayHandler;
import com.eltetor.http.request.AlipayReq;
import com.eltetor.http.request.ConfirmOrderReq;
import com.eltetor.http.request.IntegralPayReq;
import com.eltetor.http.request.WeiXinPayReq;
import com.eltetor.http.response.AlipayResp;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.http.response.IntegralPayResp;
import com.eltetor.http.response.WeiXinPayResp;
import com.eltetor.utils.JsonUtils;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.todaycity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick dispatches on the clicked view's id, so only the
 * views registered in initView reach it.
 */
public class ConfirmOrderActivity extends LActivity implements View.OnClickListener {

    private ImageView confirmOrderBack;
    private RelativeLayout rlytAddress;
    private ImageView icLocation;
    private TextView orderUser;
    private TextView orderUserContact;
    private TextView orderAddress;
    private ImageView icRight;
    private ImageView imgGoods;
    private TextView tvGoods;
    private TextView goodsPrice;
    private RelativeLayout rlytAlipay;
    private RelativeLayout rlytWeiXinPay;
    private RelativeLayout rlytIntegral;
    private ImageView alipayState;
    private ImageView weixinPayState;
    private ImageView integralState;
    private TextView confirmPay;
    private UserAddressBean userAddressBean;
    private AlipayBean alipayBean;
    private WeiXinPayBean weiXinPayBean;
    private ConfirmOrderBean confirmOrderBean;
    /**
     * onActivityResult uses this pair: an address pick started with REQUEST_CODE (1) is applied
     * only when it comes back with RESULT_CODE (101).
     */
    final private int RESULT_CODE = 101;
    final private int REQUEST_CODE = 1;
    /**
     * Selected pay route: 1 Alipay, 2 WeChat Pay, 3 points, matching the payType ids checked in
     * setConfirmOrder. It starts at 1, so confirming before any icon is clicked takes the Alipay
     * route.
     */
    private int tag = 1;
    private ConfirmOrderHandler confirmOrderHandler;
    private AlipayHandler alipayHandler;
    private WeiXinPayHandler weiXinPayHandler;
    private IntegralPayHandler integralPayHandler;
    private ToastPay toastPay;
    /**
     * Address id sent with every payment request. It is null until the order reply carries an
     * address or the picker returns one, and the confirm button refuses to pay while it is empty.
     */
    private String addrId;
    /**
     * Order id from the order reply (13054); a payment request sent before that reply arrives
     * sends it as null.
     */
    private String orderId;
    private String configId;
    //支付宝
    private String aliAppId = "";
    /**
     * The ali* fields hold the last Alipay reply: setOrderAliPay writes all of them, then alipay()
     * reads them to build the signed order string.
     */
    private String aliMethod = "";
    private String aliCharset = "";
    private String aliTimestamp = "";
    private String aliSignType = "";
    private String aliVersion = "";
    private String aliNotifyUrl = "";
    private String aliBody = "";
    private String aliOutTradeNo = "";
    private String aliProductCode = "";
    private String aliSubject = "";
    private String aliTimeoutExpress = "";
    private String aliTotalAmount = "";
    private String aliSign = "";
    //微信pay
    private String wxAppId = "";
    /**
     * The wx* fields hold the last WeChat reply: setOrderWeiXinPay writes them and weiXinPay
     * copies them into a PayReq.
     */
    private String wxPartnerId = "";
    private String wxPackageStr = "";
    private String wxNonceStr = "";
    private String wxTimesTamp = "";
    private String wxPrepayId = "";
    private String wxSign = "";
    /**
     * Created once in onLCreate; weiXinPay uses it to check that WeChat is installed and to send
     * the PayReq.
     */
    private IWXAPI mWeixinApi;
    /**
     * What-value that tags an Alipay result posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toastPay.toastShow(ConfirmOrderActivity.this, (ViewGroup) findViewById(R.id.toast_pay_layout), "支付成功", R.drawable.pay_success);
                        // On success the custom toast shows first, and OrderActivity opens 2000 ms
                        // later so the toast stays visible; this activity is not finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final Intent mIntent = new Intent(ConfirmOrderActivity.this, OrderActivity.class);
                                startActivity(mIntent);
                            }
                        }, 2000);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(ConfirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_order);
        // The WeChat API object is created before initView, so it exists before any click can
        // reach weiXinPay.
        mWeixinApi = WXAPIFactory.createWXAPI(this,"YOUR_WEIXIN_APP_ID",false);
        initView();
    }

    private void initView() {
        // configId from the launching intent is the only input of the first request, the order
        // load.
        configId = getIntent().getStringExtra("configId");
        toastPay = ToastPay.createToastConfig();
        confirmOrderBack = (ImageView) findViewById(R.id.confirm_order_back);
        rlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        icLocation = (ImageView) findViewById(R.id.ic_location);
        orderUser = (TextView) findViewById(R.id.order_user);
        orderUserContact = (TextView) findViewById(R.id.order_user_contact);
        orderAddress = (TextView) findViewById(R.id.order_address);
        icRight = (ImageView) findViewById(R.id.ic_right);
        imgGoods = (ImageView) findViewById(R.id.img_goods);
        tvGoods = (TextView) findViewById(R.id.tv_goods);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        rlytAlipay = (RelativeLayout) findViewById(R.id.rlyt_alipay);
        rlytWeiXinPay = (RelativeLayout) findViewById(R.id.rlyt_weixin_pay);
        rlytIntegral = (RelativeLayout) findViewById(R.id.rlyt_integral);
        alipayState = (ImageView) findViewById(R.id.alipay_state);
        weixinPayState = (ImageView) findViewById(R.id.weixin_pay_state);
        integralState = (ImageView) findViewById(R.id.integral_state);
        confirmPay = (TextView) findViewById(R.id.confirm_pay);
        // One handler per request type. Each request is sent with its request code, and
        // onResultHandler switches on that same code.
        confirmOrderHandler = new ConfirmOrderHandler(ConfirmOrderActivity.this);
        alipayHandler = new AlipayHandler(ConfirmOrderActivity.this);
        weiXinPayHandler = new WeiXinPayHandler(ConfirmOrderActivity.this);
        integralPayHandler = new IntegralPayHandler(ConfirmOrderActivity.this);

        confirmOrderBack.setOnClickListener(this);
        rlytAddress.setOnClickListener(this);
        alipayState.setOnClickListener(this);
        weixinPayState.setOnClickListener(this);
        integralState.setOnClickListener(this);
        confirmPay.setOnClickListener(this);

        // Loads the order as soon as the views exist. Until the reply arrives, orderId is null and
        // the pay rows keep their layout visibility.
        doHttp(13054);

    }

    /**
     * Maps a request code to an endpoint and a JSON body: 13054 loads the order by configId, and
     * 13055, 13059 and 13060 pay by Alipay, WeChat Pay or points, each sending orderId and addrId.
     * Any other code sends nothing.
     */
    private void doHttp(int requestCode) {
        switch (requestCode) {
            case 13054:
                String params = JsonUtils.toJson(new ConfirmOrderReq(configId)).toString();
                confirmOrderHandler.request(new LReqEntity(Common.URL_CONFIRM_ORDER_ROB, null, params), requestCode);
                break;
            case 13055:
                String aliPayParams = JsonUtils.toJson(new AlipayReq(orderId, addrId)).toString();
                alipayHandler.request(new LReqEntity(Common.URL_ORDER_ALIPAY, null, aliPayParams), requestCode);
                break;
            case 13059:
                String weiXinPayParams = JsonUtils.toJson(new WeiXinPayReq(orderId, addrId)).toString();
                weiXinPayHandler.request(new LReqEntity(Common.URL_ORDER_WEIXIN, null, weiXinPayParams), requestCode);
                break;
            case 13060:
                String integralParams = JsonUtils.toJson(new IntegralPayReq(orderId, addrId)).toString();
                integralPayHandler.request(new LReqEntity(Common.URL_ORDER_INTEGRAL, null, integralParams), requestCode);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 13054:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    ConfirmOrderResp confirmOrderResp = (ConfirmOrderResp) msg.getObj();
                    if (confirmOrderResp != null && confirmOrderResp.data != null) {
                        confirmOrderBean = confirmOrderResp.data;
                        setConfirmOrder(confirmOrderBean);
                    }
                }
                break;
            case 13055:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    AlipayResp alipayResp = (AlipayResp) msg.getObj();
                    if (alipayResp != null && alipayResp.data != null) {
                        alipayBean = alipayResp.data;
                        setOrderAliPay(alipayBean);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 13059:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WeiXinPayResp weiXinPayResp = (WeiXinPayResp) msg.getObj();
                    if (weiXinPayResp != null && weiXinPayResp.data != null) {
                        weiXinPayBean = weiXinPayResp.data;
                        setOrderWeiXinPay(weiXinPayBean);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 13060:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegralPayResp integralPayResp = (IntegralPayResp) msg.getObj();
                    setOrderIntegralPay(integralPayResp);
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * 确定订单数据
     */
    private void setConfirmOrder(ConfirmOrderBean confirmOrderBean) {
        // With no saved address, the address row shows the add-address background and hides its
        // fields. addrId keeps whatever value it had, so paying stays blocked until the picker
        // returns an address.
        if (confirmOrderBean.getUserAddressBean() == null) {
            rlytAddress.setBackgroundResource(R.drawable.ic_add_address);
            icLocation.setVisibility(View.GONE);
            orderUser.setVisibility(View.GONE);
            orderUserContact.setVisibility(View.GONE);
            orderAddress.setVisibility(View.GONE);
            icRight.setVisibility(View.GONE);
        } else {
            icLocation.setVisibility(View.VISIBLE);
            orderUser.setVisibility(View.VISIBLE);
            orderUserContact.setVisibility(View.VISIBLE);
            orderAddress.setVisibility(View.VISIBLE);
            icRight.setVisibility(View.VISIBLE);
            addrId = confirmOrderBean.getUserAddressBean().getId();
            orderUser.setText("收货人: " + confirmOrderBean.getUserAddressBean().getName());
            orderUserContact.setText(confirmOrderBean.getUserAddressBean().getPhone());
            // Area is optional. An empty area joins province, city and detail; otherwise area goes
            // between city and detail. The parts are joined with no separator.
            if (TextUtils.isEmpty(confirmOrderBean.getUserAddressBean().getAreaName())) {
                orderAddress.setText(confirmOrderBean.getUserAddressBean().getProvinceName() + confirmOrderBean.getUserAddressBean().getCityName() + confirmOrderBean.getUserAddressBean().getDetail());
            } else {
                orderAddress.setText(confirmOrderBean.getUserAddressBean().getProvinceName() + confirmOrderBean.getUserAddressBean().getCityName() + confirmOrderBean.getUserAddressBean().getAreaName() + confirmOrderBean.getUserAddressBean().getDetail());
            }
        }
        // orderId is taken whether or not an address exists, and every payment request depends on
        // it.
        orderId = confirmOrderBean.getOrderId();
        ImageLoader.loadImage(this, confirmOrderBean.getImage(), 0, 0, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap r) {
                // The bitmap is applied only if it is non-null; a failed load leaves the image
                // view as it was.
                if (r != null) {
                    imgGoods.setImageBitmap(r);
                }
            }
        });
        tvGoods.setText(confirmOrderBean.getName());
        // Example: a price of 19.9 shows as ￥19.9元.
        goodsPrice.setText("￥" + confirmOrderBean.getPrice() + "元");
        // Pay type ids: 1 shows the Alipay row, 2 the WeChat row and 3 the points row, and each
        // missing id hides its row. The list must be non-null.
        List<Integer> payList = confirmOrderBean.getPayType();
        if (payList.contains(1)) {
            rlytAlipay.setVisibility(View.VISIBLE);
        } else {
            rlytAlipay.setVisibility(View.GONE);
        }
        if (payList.contains(2)) {
            rlytWeiXinPay.setVisibility(View.VISIBLE);
        } else {
            rlytWeiXinPay.setVisibility(View.GONE);
        }
        if (payList.contains(3)) {
            rlytIntegral.setVisibility(View.VISIBLE);
        } else {
            rlytIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * 支付宝支付
     */
    public void setOrderAliPay(AlipayBean alipayBean) {
        // All fourteen Alipay fields are copied before alipay() runs, because alipay() reads only
        // these fields and never the bean.
        aliAppId = alipayBean.getAppId();
        aliMethod= alipayBean.getMethod();
        aliCharset= alipayBean.getCharset();
        aliTimestamp = alipayBean.getTimestamp();
        aliSignType = alipayBean.getSignType();
        aliVersion = alipayBean.getVersion();
        aliNotifyUrl = alipayBean.getNotifyUrl();
        aliBody = alipayBean.getBody();
        aliOutTradeNo = alipayBean.getOutTradeNo();
        aliProductCode = alipayBean.getProductCode();
        aliSubject = alipayBean.getSubject();
        aliTimeoutExpress = alipayBean.getTimeoutExpress();
        aliTotalAmount = alipayBean.getTotalAmount();
        aliSign = alipayBean.getSign();
        alipay();
    }


    /**
     * 微信支付
     */
    public void setOrderWeiXinPay(WeiXinPayBean weiXinPayBean) {
        // All seven WeChat fields are copied before weiXinPay runs, because it builds the PayReq
        // from these fields alone.
        wxAppId = weiXinPayBean.getAppId();
        wxPartnerId = weiXinPayBean.getPartnerId();
        wxPackageStr = weiXinPayBean.getPackageStr();
        wxNonceStr = weiXinPayBean.getNonceStr();
        wxTimesTamp = weiXinPayBean.getTimesTamp();
        wxPrepayId = weiXinPayBean.getPrepayId();
        wxSign = weiXinPayBean.getSign();

        weiXinPay();
    }


    /**
     * 积分支付
     */
    public void setOrderIntegralPay(IntegralPayResp integralPayResp) {
        // The points payment completes within the request, so data alone decides the outcome. True
        // shows the success toast and opens OrderActivity 2000 ms later; false shows a failure
        // message.
        if (integralPayResp.data) {
            toastPay.toastShow(ConfirmOrderActivity.this, (ViewGroup) findViewById(R.id.toast_pay_layout), "支付成功", R.drawable.pay_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Intent mIntent = new Intent(ConfirmOrderActivity.this, OrderActivity.class);
                    startActivity(mIntent);
                }
            }, 2000);
        } else {
            T.ss("支付失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_order_back:
                finish();
                break;
            case R.id.rlyt_address:
                // Opens the address picker; its answer arrives in onActivityResult under
                // REQUEST_CODE.
                Intent intent = new Intent(ConfirmOrderActivity.this, AddAddressActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.alipay_state:
                // Each pay icon sets tag, marks itself red and marks the other two grey, so one
                // route looks selected at a time.
                tag = 1;
                alipayState.setImageResource(R.drawable.red);
                weixinPayState.setImageResource(R.drawable.grey);
                integralState.setImageResource(R.drawable.grey);
                break;
            case R.id.weixin_pay_state:
                tag = 2;
                alipayState.setImageResource(R.drawable.grey);
                weixinPayState.setImageResource(R.drawable.red);
                integralState.setImageResource(R.drawable.grey);
                break;
            case R.id.integral_state:
                tag = 3;
                alipayState.setImageResource(R.drawable.grey);
                weixinPayState.setImageResource(R.drawable.grey);
                integralState.setImageResource(R.drawable.red);
                break;
            case R.id.confirm_pay:
                // Every route first requires a non-empty addrId; tag then picks the request code
                // passed to doHttp. A tag outside 1 to 3 does nothing.
                if (tag == 1) {
                    if (TextUtils.isEmpty(addrId)) {
                        T.ss("请添加地址");
                        return;
                    }
                    doHttp(13055);
                } else if (tag == 2) {
                    if (TextUtils.isEmpty(addrId)) {
                        T.ss("请添加地址");
                        return;
                    }
                    doHttp(13059);
                } else if (tag == 3) {
                    if (TextUtils.isEmpty(addrId)) {
                        T.ss("请添加地址");
                        return;
                    }
                    doHttp(13060);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing to the superclass behavior; the page is not refreshed on return.
        super.onResume();

    }

    /**
     * build the order scheme.
     **/
    public static Map<String, String> buildOrderParamMap(String app_id, JSONObject biz_content,
                                                         String charset, String method, String sign_type, String timestamp, String notify_url, String version) {


        // Holds the eight public request parameters. It is a HashMap, so buildOrderParam emits
        // them in hash iteration order, not sorted by key.
        Map<String, String> keyValues = new HashMap<>();

        keyValues.put("app_id", app_id);

        // String.valueOf gives the JSON text of biz_content, or the text "null" when it is null.
        keyValues.put("biz_content", String.valueOf(biz_content));

        keyValues.put("charset", charset);

        keyValues.put("method", method);

        keyValues.put("sign_type", sign_type);

        keyValues.put("timestamp", timestamp);

        keyValues.put("notify_url", notify_url);

        keyValues.put("version", version);

        return keyValues;

    }

    /**
     * build the order scheme.
     **/
    public static String buildOrderParam(Map<String, String> map) {
        // Joins every entry as an encoded key=value, with & between entries and no trailing &. The
        // map must be non-empty: with no keys, keys.get(-1) throws. Example: if iteration yields
        // a=1 and then b="x y", the result is a=1&b=x+y.
        List<String> keys = new ArrayList<>(map.keySet());

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * Joins key and value as "key=value", URL-encoding the value when isEncode is set.
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        // Example: key subject with value "a b&c", encoded, gives subject=a+b%26c. UTF-8 is a
        // charset every Java platform must support, so the catch path that appends the raw value
        // is not reached in practice.
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CODE answer to REQUEST_CODE is applied; a cancelled pick or any other
        // result keeps the current address and addrId.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // Clears the add-address background that setConfirmOrder set when the order had no
            // address.
            rlytAddress.setBackgroundResource(0);
            icLocation.setVisibility(View.VISIBLE);
            orderUser.setVisibility(View.VISIBLE);
            orderUserContact.setVisibility(View.VISIBLE);
            orderAddress.setVisibility(View.VISIBLE);
            icRight.setVisibility(View.VISIBLE);
            // The picked address arrives as a Serializable extra named userAddressList; its id
            // replaces addrId for the next payment.
            userAddressBean = (UserAddressBean) data.getSerializableExtra("userAddressList");
            addrId = userAddressBean.getId();
            orderUser.setText(userAddressBean.getName());
            orderUserContact.setText(userAddressBean.getPhone());
            if (TextUtils.isEmpty(userAddressBean.getAreaName())) {
                orderAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getDetail());
            } else {
                orderAddress.setText(userAddressBean.getProvinceName() + userAddressBean.getCityName() + userAddressBean.getAreaName() + userAddressBean.getDetail());
            }
        }
    }

    private void alipay() {
        // biz_content carries the trade fields as one JSON object. The keys are literals and the
        // values are strings, so put is not expected to throw; if it did, the object would keep
        // the fields added so far.
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("body", aliBody).put("out_trade_no", aliOutTradeNo).put("product_code", aliProductCode)
                    .put("subject", aliSubject).put("timeout_express", aliTimeoutExpress).put("total_amount", aliTotalAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sign is kept out of the parameter map and appended last, URL-encoded like the other
        // values.
        final String orderInfo = buildOrderParam(buildOrderParamMap(aliAppId, bizContent, aliCharset, aliMethod, aliSignType, aliTimestamp, aliNotifyUrl, aliVersion))
                + "&" + buildKeyValue("sign", aliSign, true);
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread. The result goes
        // back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks this worker thread until the Alipay flow returns its result map.
                Map<String, String> result = new PayTask(ConfirmOrderActivity.this).payV2(orderInfo, true);
                // obtainMessage takes a pooled Message; SDK_PAY_FLAG routes it to the result
                // branch in mHandler.
                Message msg = mHandler.obtainMessage();
                msg.obj = result;
                msg.what = SDK_PAY_FLAG;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void weiXinPay() {
        // Without the WeChat app nothing is sent, and the button is never disabled.
        if (!mWeixinApi.isWXAppInstalled()) {
            T.ss("你还没有安装微信");
            return;
        }
        // The button is disabled only while the request is built and sent, and it is enabled again
        // at the end of this same call. sendReq hands the request to WeChat without waiting, so
        // this method never sees the payment outcome.
        confirmPay.setEnabled(false);
        Toast.makeText(this,"获取订单中...",Toast.LENGTH_SHORT).show();

        try {
            PayReq req = new PayReq();
              req.appId = wxAppId;
            req.partnerId= wxPartnerId;
            req.prepayId= wxPrepayId;
            req.nonceStr= wxNonceStr;
            req.timeStamp= wxTimesTamp;
            req.packageValue= wxPackageStr;
            req.sign= wxSign;
            // extData is a fixed string sent with every request.
            req.extData = "app data"; // optional
            Toast.makeText(this,"正常调起支付",Toast.LENGTH_SHORT).show();
            mWeixinApi.sendReq(req);
        }catch(Exception e) {
            Toast.makeText(this,"异常："+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        confirmPay.setEnabled(true);
    }

}
