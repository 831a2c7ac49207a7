/*
 * Closes a live room: param pairs a String cid with a long roomId, both copied as given.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我要直播-关闭直播间请求类
 */
public class CloseLiveReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * roomId is a long, so room numbers beyond the int range are kept intact.
     */
    public CloseLiveReq(String cid,long roomId) {
        param = new Param(cid,roomId);
    }

    class Param implements Serializable{
        @Expose
        public String cid;
        @Expose
        public long roomId;
        public Param(String cid,long roomId) {
            this.cid = cid;
            this.roomId = roomId;
        }
    }
}
