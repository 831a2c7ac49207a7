/*
 * Holds the parameters of an Alipay app-pay order as read from JSON. Each field is private and
 * marked with Gson's @Expose, and the class offers only getters, so the values are set when the
 * object is built from the reply and are only read afterwards.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Alipay order parameters the server signs for the app: the fields of an Alipay app-pay request.
 */
public class AlipayBean implements Serializable {

    /**
     * Fixed at 1 so a Java-serialized copy still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String appId;
    @Expose
    private String method;
    @Expose
    private String charset;
    @Expose
    private String timestamp;
    @Expose
    private String signType;
    @Expose
    private String version;
    @Expose
    private String notifyUrl;
    @Expose
    private String body;
    @Expose
    private String outTradeNo;
    @Expose
    private String productCode;
    @Expose
    private String subject;
    @Expose
    private String timeoutExpress;
    /**
     * Kept as a String, so the amount is passed on exactly as received, with no number parsing or
     * rounding here.
     */
    @Expose
    private String totalAmount;
    /**
     * Carried as received: nothing in this bean computes or checks the signature.
     */
    @Expose
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignType() {
        return signType;
    }

    public String getVersion() {
        return version;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimeoutExpress() {
        return timeoutExpress;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getSign() {
        return sign;
    }
}
