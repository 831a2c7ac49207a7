/*
 * Sends a phone number, a uid and a verification code together as the param of a phone-binding
 * request.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 绑定手机
 */
public class BoundPhoneReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The order is phone, uid, code, and all three are Strings; nothing here detects a swapped
     * pair, so callers must keep the order.
     */
    public BoundPhoneReq(String phone, String uid, String code) {
        param = new Param(phone, uid, code);
    }

    class Param implements Serializable{
        @Expose
        public String phone;
        @Expose
        public String uid;
        @Expose
        public String code;
        public Param(String phone, String uid, String code) {
            this.phone = phone;
            this.uid = uid;
            this.code = code;
        }
    }
}
