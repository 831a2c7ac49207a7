/*
 * Asks whether the user has won for one config id, which the constructor wraps in Param under the
 * exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 判断是否中奖，携带用户信息请求
 *
 */
public class WinningReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        public Param(String configId) {
            this.configId = configId;
        }

        @Expose
        public String configId;

    }

    public WinningReq(String configId) {
        param = new Param(configId);
    }

}
