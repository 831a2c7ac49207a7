/*
 * Fetches live-room messages: param carries uid, code, roomId and cid, copied in that order.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取直播间消息请求类
 */
public class LiveMsgReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * uid, code and cid are all Strings, so only their position tells them apart; roomId is the
     * only long.
     */
    public LiveMsgReq(String uid,String code,long roomId,String cid) {
        param = new Param(uid,code,roomId,cid);
    }

    class Param implements Serializable{
        @Expose
        public String uid;
        @Expose
        public String code;
        @Expose
        public long roomId;
        @Expose
        public String cid;
        public Param(String uid,String code,long roomId,String cid) {
            this.uid = uid;
            this.code = code;
            this.roomId = roomId;
            this.cid = cid;
        }
    }
}
