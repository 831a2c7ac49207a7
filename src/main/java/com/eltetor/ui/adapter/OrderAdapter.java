/*
 * Lists the user's orders in a ListView through LBaseAdapter, one recycled row per
 * SecondBeatsOrderBean. getView fills a row from its bean and maps the order type to a state label
 * and an action button. The button opens ConfirmOrderActivity or OrderDetailsActivity, or for type
 * 5 sends an order update. That update goes out via doHttp using the shared orderId and flag
 * fields and comes back in onResultHandler; on success parseOrderUpdate calls back into the owning
 * fragment.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.ui.activity.ConfirmOrderActivity;
import com.eltetor.ui.activity.OrderDetailsActivity;
import com.eltetor.ui.fragment.SecondBeatsOrderFragment;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class OrderAdapter extends LBaseAdapter<SecondBeatsOrderBean> {
    private Context context;
    private LayoutInflater inflater;
    private SecondBeatsOrderFragment fragment;

    /**
     * Update action sent by doHttp; starts at -1 and is set to 2 by the type 5 click.
     */
    private int flag = -1;
    private OrderUpdateHandler orderUpdateHandler;
    /**
     * Order targeted by doHttp; getView also overwrites it with each bound row's id, so the click
     * handler sets it again just before sending.
     */
    private String orderId;

    public OrderAdapter(Context context, List<SecondBeatsOrderBean> datas, SecondBeatsOrderFragment secondBeatsOrderFragment) {
        super(context, datas);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = secondBeatsOrderFragment;
        // The handler is given this adapter; replies carrying URL_ORDER_UPDATE are picked up in
        // onResultHandler.
        orderUpdateHandler = new OrderUpdateHandler(this);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are reused: a new row is inflated once and its ViewHolder stored as the tag, so
        // later bindings skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SecondBeatsOrderBean secondBeatsOrderBean = getItem(position);

        orderId = secondBeatsOrderBean.getOrderId();
        viewHolder.orderPeriods.setText(secondBeatsOrderBean.getTitle());
        //设置物品的图片
        Picasso.with(context).load(secondBeatsOrderBean.getImage()).
                into(viewHolder.imgGoods);
        viewHolder.tvGoods.setText(secondBeatsOrderBean.getName());
        // Appending "" makes the argument a String, so setText shows the price as text.
        viewHolder.orderPrice.setText(secondBeatsOrderBean.getPrice() + "");
        // Types 0 to 5 each set a state label and button text; for any other type neither view is
        // set here.
        if (secondBeatsOrderBean.getType() == 0) {
            viewHolder.orderState.setText("等待支付");
            viewHolder.confirmGoods.setText("去支付");
        } else if (secondBeatsOrderBean.getType() == 1) {
            viewHolder.orderState.setText("已经收货");
            viewHolder.confirmGoods.setText("查看订单");
        } else if (secondBeatsOrderBean.getType() == 2) {
            viewHolder.orderState.setText("支付失败");
            viewHolder.confirmGoods.setText("去支付");
        } else if (secondBeatsOrderBean.getType() == 3) {
            viewHolder.orderState.setText("订单已取消");
            viewHolder.confirmGoods.setText("查看订单");
        } else if (secondBeatsOrderBean.getType() == 4) {
            viewHolder.orderState.setText("等待发货");
            viewHolder.confirmGoods.setText("查看订单");
        } else if (secondBeatsOrderBean.getType() == 5) {
            viewHolder.orderState.setText("等待收货");
            viewHolder.confirmGoods.setText("确认收货");
        }
        // A fresh listener is attached on every bind, capturing this row's bean, so a recycled row
        // acts on its current order, not the one it showed before.
        viewHolder.confirmGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 0 and 2 open ConfirmOrderActivity with only the configId; types 1, 3 and 4
                // open OrderDetailsActivity with orderId and configId.
                if (secondBeatsOrderBean.getType() == 0 || secondBeatsOrderBean.getType() == 2) {
                    //我的订单支付功能
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("configId", secondBeatsOrderBean.getConfigId());
                    context.startActivity(intent);
                } else if (secondBeatsOrderBean.getType() == 1 || secondBeatsOrderBean.getType() == 3
                        || secondBeatsOrderBean.getType() == 4) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("orderId", secondBeatsOrderBean.getOrderId());
                    intent.putExtra("configId", secondBeatsOrderBean.getConfigId());
                    context.startActivity(intent);
                } else if (secondBeatsOrderBean.getType() == 5) {
                    //确认收货
                    orderId = secondBeatsOrderBean.getOrderId();
                    // doHttp reads orderId and flag from the fields, so both must be set before
                    // the call.
                    flag = 2;
                    doHttp();
                }
            }
        });
        return convertView;
    }

    /**
     * Serializes an OrderUpdateReq built from the current orderId and flag to JSON and posts it to
     * the order-update URL under request code URL_ORDER_UPDATE.
     */
    private void doHttp() {
        OrderUpdateReq orderUpdateReq = new OrderUpdateReq(orderId, flag);
        String orderUpdateReqData = JsonUtils.toJson(orderUpdateReq).toString();
        LReqEntity lReqEntity = new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE, null, orderUpdateReqData);
        orderUpdateHandler.request(lReqEntity, OrderUpdateHandler.URL_ORDER_UPDATE);
    }


    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // Only a reply for this request code with a non-null result object and arg1 equal to 0 is
        // parsed; other replies get only the superclass handling.
        if (requestCode == OrderUpdateHandler.URL_ORDER_UPDATE && msg != null && msg.getObj() != null && msg.getArg1() == 0) {
            OrderUpdateResp orderUpdateResp = (OrderUpdateResp) msg.getObj();
            parseOrderUpdate(orderUpdateResp);
        }
    }

    private void parseOrderUpdate(OrderUpdateResp orderUpdateResp) {
        // On true the fragment's doHttp is called with 15056 to run its request again; on false a
        // fixed failure text is passed to T.ss.
        if (orderUpdateResp.data) {
            //重新调用接口
            fragment.doHttp(15056);
        } else {
            T.ss("设置默认地址失败");
        }
    }

    static class ViewHolder {
        TextView orderPeriods, orderState, tvGoods, orderPrice, confirmGoods;
        ImageView imgGoods;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.orderPeriods = (TextView) convertView.findViewById(R.id.order_periods);
        viewHolder.orderState = (TextView) convertView.findViewById(R.id.order_state);
        viewHolder.imgGoods = (ImageView) convertView.findViewById(R.id.img_goods);
        viewHolder.tvGoods = (TextView) convertView.findViewById(R.id.tv_goods);
        viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.goods_price);
        viewHolder.confirmGoods = (TextView) convertView.findViewById(R.id.confirm_goods);
        return viewHolder;
    }

}
