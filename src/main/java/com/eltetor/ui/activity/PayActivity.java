/*
 * Starts a WeChat payment from a fixed set of request fields when the pay button is tapped.
 * onLCreate creates the WeChat API object, then wires the pay button and a title bar whose back
 * arrow closes the screen. The click handler checks that WeChat is installed, disables the button,
 * sends a PayReq through the API and closes the screen.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.ui.custom.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.todaycity.R;

public class PayActivity extends LActivity implements View.OnClickListener{
    private TitleBar titleBar;
    private TextView    pay;
    /**
     * Created once in onLCreate; the pay click calls isWXAppInstalled and sendReq on it.
     */
    private IWXAPI mWeixinApi;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        //整合前，先新建一个IWXAPI
        //创建的是哪个appId，后面调的微信就拉的起哪个appId的订单
        mWeixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initView();
        initTitleBar();
    }

    private void initView() {
        pay=(TextView)findViewById(R.id.pay);
        pay.setOnClickListener(this);
    }
    private void initTitleBar() {
        titleBar = new TitleBar(this, findViewById(R.id.title_bar));
        titleBar.setTitle("支付");
        titleBar.initLeftBtn(null, R.drawable.back_arrow,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay:
                if (!mWeixinApi.isWXAppInstalled()) {
                    T.ss("你还没有安装微信");
                    return;
                }
                // Disabled while the request is built and re-enabled at the end of the branch,
                // whether sendReq returned or an exception was caught.
                pay.setEnabled(false);
                //支付参数目前为写死的数据
                Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
                try {
                    PayReq req        = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    req.prepayId = "YOUR_PREPAY_ID";//返回的预支付交易会话id
                    req.nonceStr = "YOUR_NONCE_STR";
                    req.timeStamp = "1477296249";
                    req.packageValue = "Sign=WXPay";
                    req.sign = "YOUR_PAY_SIGN";
                    req.extData = "app data";        // optional
                    Toast.makeText(PayActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                    // finish follows sendReq at once, so this screen closes without waiting for
                    // the payment result.
                    mWeixinApi.sendReq(req);
                    finish();
                } catch(Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(PayActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                pay.setEnabled(true);
                break;
        }
    }
}
