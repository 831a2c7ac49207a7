/*
 * Shows one order fetched by the orderId extra, runs a minutes-and-seconds countdown and sends
 * status updates. initData sends a detail request through doHttp, and onResultHandler routes the
 * reply by request code to setOrderDetail. setOrderDetail fills the views, picks button labels by
 * order type and loads the countdown fields. A Handler ticks once a second, lowering those fields
 * through ComputeTime and asking for the detail again when they reach zero. A button click sets
 * flag and then sends an update request, and a successful update closes the screen.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.OrderDetailBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.OrderDetailHandler;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.request.OrderDetailReq;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderDetailResp;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.utils.JsonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

/**
 * 秒约订单详情界面
 */
public class OrderDetailsActivity extends LActivity implements View.OnClickListener{
    private ImageView    backOrder;  //返回键
    private TextView     payState;   //订单状态支付
    private TextView     countDownTime;  //倒计时间
    private ImageView    orderState;  //订单图标
    private RelativeLayout rlytAddress;  //地址布局
    private View line1;
    private TextView     orderUser; //收货人姓名
    private TextView     orderUserContact;//收货人联系方式
    private TextView     orderAddress;    //收货地址
    private TextView     orderPeriods;    //订单详情期数
    private SimpleDraweeView     imgGoods;        //商品图片
    private TextView     tvGoods;         //商品名称
    private TextView     goodsTotalPrice; //商品总价
    private TextView     freightPrice;    //运费
    private TextView     orderTotalPrice; //订单总价
    private TextView    symbolPrice;     //支付符号
    private TextView     orderNumber;     //订单编号
    private TextView     triedTime;       //下单时间
    private TextView     logisticsCompany;      //物流公司
    private TextView     logisticsNumber; //物流单号
    private View     line;
    private RelativeLayout rlytBottom;      //底部布局
    private TextView     tvPayment;       //支付
    private TextView     cancelOrder;     //取消订单
    /**
     * Remaining time in milliseconds from the last detail reply; only the minute and second parts
     * are taken from it.
     */
    long time;
    /**
     * Read from the intent in initData and passed to the request objects unchanged; a missing
     * extra stays null.
     */
    private String orderId;
    /**
     * Only handed on to ConfirmOrderActivity when an unpaid order is paid.
     */
    private String configId;
    private OrderDetailHandler orderDetailHandler;
    /**
     * Null until the first successful detail reply; the payment branch of onClick checks it.
     */
    private OrderDetailBean orderDetailBean;
    private OrderUpdateHandler orderUpdateHandler;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Views are looked up before initData sends the first request, because setOrderDetail and
        // the tick handler write to them.
        setContentView(R.layout.activity_order_details);
        initView();
        initData();
    }

    /*初始化界面*/
    private void initView() {
        backOrder=(ImageView)findViewById(R.id.back_order);
        payState=(TextView)findViewById(R.id.pay_state);
        countDownTime=(TextView)findViewById(R.id.count_down_time);
        orderState=(ImageView)findViewById(R.id.order_state);
        rlytAddress=(RelativeLayout)findViewById(R.id.rlyt_address);
        line1=findViewById(R.id.line1);
        orderUser=(TextView)findViewById(R.id.order_user);
        orderUserContact=(TextView)findViewById(R.id.order_user_contact);
        orderAddress=(TextView)findViewById(R.id.order_address);
        orderPeriods=(TextView)findViewById(R.id.order_periods);
        imgGoods=(SimpleDraweeView)findViewById(R.id.img_goods);
        tvGoods=(TextView)findViewById(R.id.tv_goods);
        goodsTotalPrice=(TextView)findViewById(R.id.goods_total_price);
        freightPrice=(TextView)findViewById(R.id.freight_price);
        orderTotalPrice=(TextView)findViewById(R.id.order_total_price);
        symbolPrice=(TextView)findViewById(R.id.symbol_price);
        orderNumber=(TextView)findViewById(R.id.order_number);
        triedTime=(TextView)findViewById(R.id.tried_time);
        logisticsCompany=(TextView)findViewById(R.id.logistics_company);
        logisticsNumber=(TextView)findViewById(R.id.logistics_number);
        line=findViewById(R.id.line);
        rlytBottom=(RelativeLayout)findViewById(R.id.rlyt_bottom);
        tvPayment=(TextView)findViewById(R.id.tv_payment);
        cancelOrder=(TextView)findViewById(R.id.cancel_order);
        // All three listeners go to the one onClick, which dispatches on the view id.
        backOrder.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        cancelOrder.setOnClickListener(this);
        // The first tick is posted before the detail has loaded. Ticks keep chaining only while
        // minutes or seconds is above zero and the screen lives. At zero one detail request is sent
        // and no further tick is posted until a detail with time left starts it again.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }
    /*初始化数据*/
    private void initData() {
        orderId=getIntent().getStringExtra("orderId");
        configId=getIntent().getStringExtra("configId");
        orderDetailHandler=new OrderDetailHandler(this);
        orderUpdateHandler=new OrderUpdateHandler(this);
        // URL_ORDER_DETAIL is the detail request code. The same code routes the reply in onResultHandler.
        doHttp(OrderDetailHandler.URL_ORDER_DETAIL);
    }

    /*判断请求什么类型*/
    private void doHttp(int httpCode){
        // Codes other than these two are ignored. Each branch serialises a request object to JSON
        // and hands it, with its endpoint and the same code, to the matching handler.
        switch (httpCode){
            case OrderDetailHandler.URL_ORDER_DETAIL: //订单详情
                String detailStr = JsonUtils.toJson(new OrderDetailReq(orderId)).toString();
                orderDetailHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_ORDER_DETAIL,null,detailStr),OrderDetailHandler.URL_ORDER_DETAIL);
                break;
            case OrderUpdateHandler.URL_ORDER_UPDATE: //订单更新
                // flag must be set by onClick before this branch runs; it is sent together with
                // orderId.
                String updateStr = JsonUtils.toJson(new OrderUpdateReq(orderId,flag)).toString();
                orderUpdateHandler.request(new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE,null,updateStr),OrderUpdateHandler.URL_ORDER_UPDATE);
                break;
        }
    }
    /**
     * Stays -1 until a click stores the update action code (2, 3 or 9).
     */
    private  int flag=-1;
    @Override
    /*处理请求数据*/
    public void onResultHandler(LMessage result, int code) {
        super.onResultHandler(result, code);
        // A reply counts only when it is non-null, carries an object and has arg1 equal to 0;
        // anything else is dropped without feedback.
        switch (code){
            case OrderDetailHandler.URL_ORDER_DETAIL:
                if(result != null && result.getObj() != null && result.getArg1() == 0){
                    OrderDetailResp orderDetailResp = (OrderDetailResp) result.getObj();
                    if(orderDetailResp.data!=null){
                        orderDetailBean=orderDetailResp.data;
                        setOrderDetail(orderDetailBean);
                    }
                }
                break;
            case OrderUpdateHandler.URL_ORDER_UPDATE:
                if(result != null && result.getObj() != null && result.getArg1() == 0){
                    OrderUpdateResp orderUpdateResp = (OrderUpdateResp) result.getObj();
                        parseOrderUpdate(orderUpdateResp);
                }
                break;
        }
    }
    /*解析订单更新*/
    private  void parseOrderUpdate(OrderUpdateResp orderUpdateResp){
        // A true data flag closes the screen; false keeps it open and shows a toast.
        if(orderUpdateResp.data){
            finish();//更新成功
        }else{
            T.ss("更新状态失败");
        }
    }
    /*设置详情*/
    public void setOrderDetail(com.eltetor.bean.OrderDetailBean orderDetailBean) {
        // Types 0 and 2 render alike as awaiting payment, 1 and 3 offer deletion, 4 hides both
        // buttons and 5 offers receipt confirmation. Any other value leaves the previous labels as
        // they were.
        if(orderDetailBean.getType() == 0){
            payState.setText("等待买家付款");
            orderState.setBackgroundResource(R.drawable.qian);
            tvPayment.setText("去支付");
            cancelOrder.setVisibility(View.VISIBLE);
        }else if(orderDetailBean.getType() == 1){
            payState.setText("买家已收货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setText("删除订单");
            cancelOrder.setVisibility(View.GONE);
        }else if(orderDetailBean.getType() == 2){
            payState.setText("等待买家付款");
            orderState.setBackgroundResource(R.drawable.qian);
            tvPayment.setText("去支付");
            cancelOrder.setVisibility(View.VISIBLE);
        }else if(orderDetailBean.getType() == 3){
            payState.setText("买家已订单已取消");
            orderState.setBackgroundResource(R.drawable.ic_quxiaodingdan);
            tvPayment.setText("删除订单");
            cancelOrder.setVisibility(View.GONE);
        }else if(orderDetailBean.getType() == 4){
            payState.setText("等待卖家发货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setVisibility(View.GONE);
            cancelOrder.setVisibility(View.GONE);
        }else if(orderDetailBean.getType() == 5){
            payState.setText("等待买家收货");
            orderState.setBackgroundResource(R.drawable.ic_chenggong);
            tvPayment.setText("确认收货");
            cancelOrder.setVisibility(View.GONE);
        }
        // For example, 125000 gives minutes 125000/60000 = 2 and seconds 5000/1000 = 5. 3725000
        // also gives 2 and 5, because the modulo removes the hour.
        time=orderDetailBean.getTime();
        minutes = (time%(1000*60*60))/(1000*60);
        seconds=(time%(1000*60))/1000;
        // hasMessages keeps a reloaded detail from starting a second tick chain when one is
        // already pending, so the countdown does not run twice as fast.
        if((minutes>0||seconds>0)&&!handler.hasMessages(1)){
            handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
        }
        // The countdown text is shown only for type 0, though ticks run for any type that has time
        // left.
        if(orderDetailBean.getType() == 0){
            countDownTime.setVisibility(View.VISIBLE);
        }else{
            countDownTime.setVisibility(View.GONE);
        }
        // Without an address, the address block and its divider are hidden. An empty area name is
        // left out of the joined address string.
        if(orderDetailBean.userAddress!=null){
            orderUser.setText("收货人: "+orderDetailBean.getUserAddress().getName());
            orderUserContact.setText(orderDetailBean.getUserAddress().getPhone());
            rlytAddress.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(orderDetailBean.getUserAddress().getAreaName())){
                orderAddress.setText("收货地址: "+orderDetailBean.getUserAddress().getProvinceName()+orderDetailBean.getUserAddress().getCityName()+
                        orderDetailBean.getUserAddress().getDetail());
            }else{
                orderAddress.setText("收货地址: "+orderDetailBean.getUserAddress().getProvinceName()+orderDetailBean.getUserAddress().getCityName()+
                        orderDetailBean.getUserAddress().getAreaName()+orderDetailBean.getUserAddress().getDetail());
            }

        }else{
            rlytAddress.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        orderPeriods.setText(orderDetailBean.getTitle());
        imgGoods.setImageURI(orderDetailBean.getImage());
        tvGoods.setText(orderDetailBean.getName());
        goodsTotalPrice.setText("￥"+orderDetailBean.getOriginalPrice());
        freightPrice.setText("￥"+orderDetailBean.getPostage());
        // Both strings are parsed as doubles and summed: "99.5" and "10" show "￥109.5". A value
        // parseDouble cannot read throws.
        orderTotalPrice.setText("￥"+(Double.parseDouble(orderDetailBean.getOriginalPrice())+Double.parseDouble(orderDetailBean.getPostage())));
        symbolPrice.setText("￥"+orderDetailBean.getPrice());
        orderNumber.setText(orderDetailBean.getOutTradeNo());
        triedTime.setText(orderDetailBean.getCreateTime());
        // Empty logistics fields leave the views' current text in place rather than clearing it.
        if(!TextUtils.isEmpty(orderDetailBean.getLogisticsName())) {
            logisticsCompany.setText(orderDetailBean.getLogisticsName());
        }
        if(!TextUtils.isEmpty(orderDetailBean.getLogisticsNo())){
            logisticsNumber.setText(orderDetailBean.getLogisticsNo());
        }
    }
    /**
     * Set by setOrderDetail and lowered only by ComputeTime, both on the main thread.
     */
    long minutes;       //分钟
    long seconds;       //秒
    /*计算时间*/
    private void ComputeTime() {
        // Borrows a minute when seconds go below zero, so 2m0s becomes 1m59s. It is never reached
        // at 0m0s, because the handler checks for zero first.
        seconds--;   //秒--
        if (seconds < 0) {
            seconds = 59;
            minutes--;
        }
    }
    /**
     * 利用hander刷新ui
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // At zero the chain stops and a fresh detail request is sent. setOrderDetail
                // restarts the ticks if the reply reports time left.
                if(minutes<=0&&seconds<=0){
                    //倒计时结束，重新获取订单详情
                    doHttp(OrderDetailHandler.URL_ORDER_DETAIL);
                }else{
                    // Each tick lowers the time before drawing it, so 0m1s displays 0m0s and the
                    // next tick triggers the reload.
                    Message m = handler.obtainMessage(1);
                    ComputeTime();
                    handler.sendMessageDelayed(m, 1000);
                    countDownTime.setText("剩"+ minutes+ "分"+seconds+"秒自动关闭");
                }
            }
        };
    };

    @Override
    protected void onDestroy() {
        // The countdown re-posts itself every second; its pending tick goes with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_order:
                finish();
                break;
            case R.id.tv_payment:
                // This uses the loaded detail, so it does nothing until a URL_ORDER_DETAIL reply succeeded. Unpaid
                // orders reopen ConfirmOrderActivity with the configId extra.
                if(orderDetailBean==null){
                    break;
                }
                if(orderDetailBean.getType() == 0||orderDetailBean.getType() == 2){
                    Intent intent=new Intent(this,ConfirmOrderActivity.class);
                    intent.putExtra("configId",configId);
                    startActivity(intent);
                }else if(orderDetailBean.getType() == 1||orderDetailBean.getType() == 3||orderDetailBean.getType() == 4){
                    // Types 1, 3 and 4 send code 9. A type 4 order hides this button, so in
                    // practice only 1 and 3 reach this branch.
                    flag=9;//删除订单
                    doHttp(OrderUpdateHandler.URL_ORDER_UPDATE);
                }else if(orderDetailBean.getType() == 5){
                    //确认收货
                    flag=2;
                    doHttp(OrderUpdateHandler.URL_ORDER_UPDATE);
                }
                break;
            case R.id.cancel_order:
                // Sends code 3 whether or not a detail has loaded. setOrderDetail shows this
                // button only for types 0 and 2.
                flag=3;//关闭订单
                doHttp(OrderUpdateHandler.URL_ORDER_UPDATE);
                break;

        }

    }
}
