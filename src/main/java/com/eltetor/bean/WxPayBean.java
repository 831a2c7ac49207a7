/*
 * Wraps the pay parameters in a data object, since the outer bean has only the data field.
 * DataBean has the same fields as WeiXinPayBean except packageStr, so it carries no package value.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A WeChat recharge order: the fields of the WeChat SDK's pay request.
 */
public class WxPayBean implements Serializable {

    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so it serializes without an outer instance; all six fields are strings with
     * getters only.
     */
    public static class DataBean implements Serializable {
        @Expose
        private String appId;
        @Expose
        private String partnerId;
        @Expose
        private String prepayId;
        @Expose
        private String nonceStr;
        @Expose
        private String timesTamp;
        @Expose
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimesTamp() {
            return timesTamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
