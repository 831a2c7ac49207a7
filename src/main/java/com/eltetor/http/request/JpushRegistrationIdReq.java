/*
 * Sends the device's JPush registration id in param. The constructor only wraps that id.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 *更新用户极光的注册id
 */
public class JpushRegistrationIdReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;
    /**
     * The id is stored unchanged, including null.
     */
    public JpushRegistrationIdReq(String registrationId){
        param=new Param(registrationId);
    }

    class Param implements Serializable{
        @Expose
        public String registrationId;
        public Param(String registrationId){
            this.registrationId=registrationId;
        }
    }
}
