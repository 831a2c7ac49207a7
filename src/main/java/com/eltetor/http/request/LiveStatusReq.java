/*
 * Queries a live room's status with only the cid in param, copied unchanged.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播间状态请求类
 */
public class LiveStatusReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public LiveStatusReq(String cid) {
        param = new Param(cid);
    }

    class Param implements Serializable{
        @Expose
        public String cid;
        public Param(String cid) {
            this.cid = cid;
        }
    }
}
