package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An Alipay recharge order: the signed order string handed to the Alipay SDK.
 */
public class ZFBPayBean implements Serializable {

    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @Expose
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
