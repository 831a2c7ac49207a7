/*
 * Builds a report against a tip-off: param holds the tip-off id, an int report type and free-text
 * content, copied in constructor order.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 爆料新增举报请求类
 */
public class BoomReportReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * type is a plain int with no range check here, so whatever code the caller passes is sent as
     * is.
     */
    public BoomReportReq(String tipoffId,int type,String content) {
        param = new Param(tipoffId,type,content);
    }

    class Param implements Serializable{
        @Expose
        public String tipoffId;
        @Expose
        public int type;
        @Expose
        public String content;
        public Param(String tipoffId,int type,String content) {
            this.tipoffId = tipoffId;
            this.type = type;
            this.content = content;
        }
    }
}
