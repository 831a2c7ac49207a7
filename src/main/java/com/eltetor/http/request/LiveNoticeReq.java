/*
 * Updates a live notice: param carries a long sequence, an int checkType and the uid.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 修改直播公告
 */
public class LiveNoticeReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The numbers come first and uid last; checkType is sent without a range check.
     */
    public LiveNoticeReq(long sequence,int checkType,String uid) {
        param = new Param(sequence,checkType,uid);
    }

    class Param implements Serializable{
        @Expose
        public long sequence;
        @Expose
        public int checkType;
        @Expose
        public String uid;
        public Param(long sequence,int checkType,String uid) {
            this.sequence = sequence;
            this.checkType = checkType;
            this.uid = uid;
        }
    }
}
