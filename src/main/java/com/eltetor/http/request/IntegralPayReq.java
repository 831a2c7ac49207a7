/*
 * Pays a points-mall order. param carries an order id and an address id, the same shape as
 * AlipayReq's param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 积分商城提交订单接口
 */
public class IntegralPayReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Both ids are copied unchanged, with no null check.
     */
    public IntegralPayReq(String orderId,String addrId) {
        param = new Param(orderId,addrId);
    }

    class Param implements Serializable{
        @Expose
        public String orderId;
        @Expose
        public String addrId;
        public Param(String orderId,String addrId) {
            this.orderId = orderId;
            this.addrId=addrId;
        }
    }
}
