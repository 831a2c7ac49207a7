/*
 * Detail request for one two-yuan snatch item, identified by a config id that the constructor
 * stores in Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 二元抢夺详情
 *
 */
public class SecondDetailsReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;


    class Param implements Serializable {
        public Param(String configId) {
            this.configId = configId;
        }

        @Expose
        public String configId;

    }

    public SecondDetailsReq(String configId) {
        param = new Param(configId);
    }
}
