/*
 * Requests a user's orders in the two-yuan treasure feature; the constructor wraps the given user
 * id in a Param object so it serializes nested under the key param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: SecondBeatsOrderReq
 * @Description: TODO(二元夺宝我的订单)
 */
public class SecondBeatsOrderReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    class Param implements Serializable {

        public Param(String uid) {
            this.uid = uid;
        }

        @Expose
        public String uid;
    }

    public SecondBeatsOrderReq(String uid) {
        param = new Param(uid);
    }


}
