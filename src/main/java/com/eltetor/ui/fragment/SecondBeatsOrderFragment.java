/*
 * Loads the user's orders into a list, opens order details on a tap and deletes an order on a long
 * press. Both requests go through doHttp. Each reply comes back to onResultHandler under the same
 * request code, which either fills the adapter or shows the empty-state layout. A delete is built
 * from the orderId field that the long-press handler stored. When the server confirms it, the list
 * is requested again, so the deleted row drops out. Because onCreateView and onResume both request
 * the list, the list is fetched again every time the fragment resumes.
 */
package com.eltetor.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.OrderUpdateHandler;
import com.eltetor.http.handler.SecondBeatsOrderHandler;
import com.eltetor.http.request.OrderUpdateReq;
import com.eltetor.http.response.OrderUpdateResp;
import com.eltetor.http.response.SecondBeatsOrderResp;
import com.eltetor.ui.activity.OrderDetailsActivity;
import com.eltetor.ui.adapter.OrderAdapter;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

public class SecondBeatsOrderFragment extends LFragment implements View.OnClickListener {
    private ListView listView;
    private LinearLayout llytOrder;
    private OrderAdapter orderAdapter;
    private List<SecondBeatsOrderBean> secondBeatsOrderBeanList;
    private LSharePreference sp;
    private SecondBeatsOrderHandler secondBeatsOrderHandler;
    private OrderUpdateHandler orderUpdateHandler;
    /**
     * Written by the long-press handler and read by the update branch of doHttp, so it always
     * holds the order that was long-pressed last.
     */
    private String orderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_beats_order, null);
        initView(view);
        // Creates the handlers before the first doHttp call, because doHttp dereferences them and
        // would throw if they were still null.
        initDate();
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        llytOrder = (LinearLayout) view.findViewById(R.id.llyt_order);
        // Returning true consumes the long press, so the item-click listener below does not also
        // open the details screen for the same row.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Indexes secondBeatsOrderBeanList by adapter position, so that list must be the
                // one the adapter currently shows; setSecondBeatsAdapter keeps the two in step.
                orderId = secondBeatsOrderBeanList.get(position).getOrderId();
                new PromptDialog.Builder(mActivity)
                        .setTitle("是否删除订单？")
                        .setButton1("取消", new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setButton2("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // Sends the update only after the user confirms; dismissing with the first
                        // button sends nothing and leaves orderId set but unused until the next
                        // confirmation.
                        doHttp(OrderUpdateHandler.URL_ORDER_UPDATE);
                    }
                }).show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                // The receiving activity must read the same extra keys, "orderId" and "configId",
                // for these values to reach it.
                intent.putExtra("orderId", secondBeatsOrderBeanList.get(position).getOrderId());
                intent.putExtra("configId", secondBeatsOrderBeanList.get(position).getConfigId());
                startActivity(intent);
            }
        });
    }

    private void initDate() {
        sp = LSharePreference.getInstance(mActivity);
        secondBeatsOrderHandler = new SecondBeatsOrderHandler(this);
        orderUpdateHandler = new OrderUpdateHandler(this);
        doHttp(SecondBeatsOrderHandler.URL_ORDER_LIST);
    }


    /**
     * Serializes a request object to JSON, wraps it with its endpoint in an LReqEntity, and hands
     * it to the matching handler. A code that matches no case sends nothing.
     */
    public void doHttp(int requesCode) {
        LReqEntity entity;
        switch (requesCode) {
            case SecondBeatsOrderHandler.URL_ORDER_LIST:
                CommonRequest request = new CommonRequest();
                String userOrder = JsonUtils.toJson(request).toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_ORDER, null, userOrder);
                secondBeatsOrderHandler.request(entity, SecondBeatsOrderHandler.URL_ORDER_LIST);
                break;
            case OrderUpdateHandler.URL_ORDER_UPDATE:
                // Built from whatever orderId holds at call time, together with the fixed value 9
                // that every update sent from here carries.
                OrderUpdateReq orderUpdateReq = new OrderUpdateReq(orderId, 9);
                String json = JsonUtils.toJson(orderUpdateReq).toString();
                entity = new LReqEntity(Common.URL_SECOND_BEATS_ORDER_UPDATE, null, json);
                orderUpdateHandler.request(entity, OrderUpdateHandler.URL_ORDER_UPDATE);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestcode) {
        super.onResultHandler(msg, requestcode);
        switch (requestcode) {
            case SecondBeatsOrderHandler.URL_ORDER_LIST:
                // A reply counts as a success only when the message and its object are non-null
                // and arg1 is 0; any other reply hides the list and shows llytOrder instead.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    listView.setVisibility(View.VISIBLE);
                    llytOrder.setVisibility(View.GONE);
                    SecondBeatsOrderResp resp = (SecondBeatsOrderResp) msg.getObj();
                    // Replaces the list reference that the click and long-press handlers index
                    // into, before the adapter is refreshed.
                    secondBeatsOrderBeanList = resp.data;
                    setSecondBeatsAdapter();
                } else {
                    listView.setVisibility(View.GONE);
                    llytOrder.setVisibility(View.VISIBLE);
                }
                break;
            case OrderUpdateHandler.URL_ORDER_UPDATE:
                // A failed update request produces no message; only a parsed reply whose data is
                // false shows the failure toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    OrderUpdateResp resp = (OrderUpdateResp) msg.getObj();
                    parseOrderUpdate(resp);
                }
                break;
        }
    }

    private void parseOrderUpdate(OrderUpdateResp resp) {
        // data is the server's boolean verdict; when it is true the list is re-fetched rather than
        // edited locally.
        if (resp.data) {
            doHttp(SecondBeatsOrderHandler.URL_ORDER_LIST);
        } else {
            T.ss("删除失败");
        }
    }

    private void setSecondBeatsAdapter() {
        // The first successful reply creates and attaches the adapter. Later replies push the new
        // list into the existing adapter and notify it, so the ListView keeps its adapter
        // instance.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(mActivity, secondBeatsOrderBeanList, this);
            listView.setAdapter(orderAdapter);
        } else {
            orderAdapter.getAdapter().setList(secondBeatsOrderBeanList);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Refreshes the list whenever the fragment resumes, for example on return from
     * OrderDetailsActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        doHttp(SecondBeatsOrderHandler.URL_ORDER_LIST);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }
}
