/*
 * Books a live show: param holds a title, a long sequence number and a cover image reference,
 * copied in constructor order.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播预约
 */
public class LiveAppointReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * sequence is a long, so values beyond the int range reach the param intact.
     */
    public LiveAppointReq(String name,long sequence,String cover) {
        param = new Param(name,sequence,cover);
    }

    private class Param{
        @Expose
        public String name;     //直播标题
        @Expose
        public long sequence;   //序号
        @Expose
        public String cover;    //直播封面图
        public Param(String name,long sequence,String cover) {
            this.name = name;
            this.sequence = sequence;
            this.cover = cover;
        }
    }
}
