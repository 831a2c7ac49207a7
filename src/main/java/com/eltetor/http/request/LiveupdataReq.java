/*
 * Updates a live room's state: param carries a long roomId, an int isLook and a token string.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我要直播-更新直播间状态及连麦请求类
 */
public class LiveupdataReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * isLook is an int, not a boolean, so any integer passed is sent unchanged.
     */
    public LiveupdataReq(long roomId,int isLook,String token) {
        param = new Param(roomId,isLook,token);
    }

    class Param implements Serializable{
        @Expose
        public long roomId;
        @Expose
        public int isLook;
        @Expose
        public String token;
        public Param(long roomId,int isLook,String token) {
            this.roomId = roomId;
            this.isLook = isLook;
            this.token = token;
        }
    }
}
