/*
 * Holds the pay-order fields read from the server. Each is a string with only a getter, so an
 * instance is filled by deserialization and then read field by field into the pay request.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * WeChat pay order parameters from the server (the fields of a WeChat PayReq).
 */
public class WeiXinPayBean implements Serializable {

    /**
     * A constant id of 1 lets serialized copies read back after fields are added.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String appId;
    @Expose
    private String partnerId;
    @Expose
    private String packageStr;
    @Expose
    private String nonceStr;
    @Expose
    private String timesTamp;
    @Expose
    private String prepayId;
    @Expose
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimesTamp() {
        return timesTamp;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }
}
