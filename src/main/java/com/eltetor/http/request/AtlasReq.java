/*
 * Carries a single id in param for an atlas-detail request. The constructor only forwards that id
 * into the nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 取图集详情请求类
 */
public class AtlasReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public AtlasReq(String id) {
        param = new Param(id);
    }

    class Param implements Serializable{
        @Expose
        public String id;
        /**
         * The id is stored unchanged, including null.
         */
        public Param(String id) {
            this.id = id;
        }
    }
}
