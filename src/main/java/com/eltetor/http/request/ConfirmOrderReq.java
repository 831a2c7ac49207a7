/*
 * Submits a points-mall order by sending only the chosen configId in param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 积分商城提交订单请求类
 */
public class ConfirmOrderReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public ConfirmOrderReq(String configId) {
        param = new Param(configId);
    }

    class Param implements Serializable{
        @Expose
        public String configId;
        public Param(String configId) {
            // The id is stored unchanged, including null.
            this.configId = configId;
        }
    }
}
