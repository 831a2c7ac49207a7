/*
 * Wraps an order id and an address id into the nested param object that forms the body of an
 * Alipay payment request built on CommonRequest.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 支付宝支付请求类
 */
public class AlipayReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Both ids are copied as given, with no null or format check.
     */
    public AlipayReq(String orderId,String addrId) {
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
