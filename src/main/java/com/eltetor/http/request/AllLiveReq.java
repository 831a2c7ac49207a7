/*
 * Builds a live-list query whose param carries an int action code and a long sequence number, both
 * stored exactly as passed.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 全部直播列表请求类
 */
public class AllLiveReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * sequence is a long, so values beyond the int range reach the param intact.
     */
    public AllLiveReq(int action, long sequence) {
        param = new Param(action, sequence);
    }

    class Param implements Serializable{
        @Expose
        public int action;  //动作
        @Expose
        public long sequence;   //序号
        public Param(int action, long sequence) {
            this.action = action;
            this.sequence = sequence;
        }
    }
}
