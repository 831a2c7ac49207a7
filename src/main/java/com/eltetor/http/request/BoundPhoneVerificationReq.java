/*
 * Wraps only a phone number in param for the verification step of phone binding.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 绑定手机验证
 */
public class BoundPhoneVerificationReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;


    /**
     * No format or null check is done; the string is sent exactly as given.
     */
    public BoundPhoneVerificationReq(String phone) {
        param = new Param(phone);
    }

    class Param implements Serializable{
         @Expose
        public String phone;   //注册手机号

        public Param(String phone) {
            this.phone = phone;
        }
    }
}
