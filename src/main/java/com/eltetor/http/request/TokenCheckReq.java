/*
 * Token and device check request whose only value is an integer check type, stored in Param under
 * the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @Description: 验证token和IMEI
 */
public class TokenCheckReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        @Expose
        public int checkType;

        public Param(int checkType) {
            this.checkType = checkType;
        }
    }

    public TokenCheckReq(int checkType) {
        param = new Param(checkType);
    }

}
