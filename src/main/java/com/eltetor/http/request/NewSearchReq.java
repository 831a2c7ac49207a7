/*
 * Request for a keyword news search with page number and page size. The constructor stores the
 * three values in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 资讯搜索
 */
public class NewSearchReq  extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    /**
     * pageNo and pageSize are boxed Integers, so null is accepted. With Gson's default settings,
     * null fields are left out of the JSON entirely.
     */
    public NewSearchReq(String key, Integer pageNo, Integer pageSize) {
        param = new Param(key, pageNo, pageSize);
    }

    class Param implements Serializable {
        @Expose
        public String key;

        @Expose
        public Integer pageNo;

        @Expose
        public Integer pageSize;

        public Param(String key, Integer pageNo, Integer pageSize) {
            this.key = key;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }
}
