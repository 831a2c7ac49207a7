/*
 * Reports an exception by sending a type code and content text in param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 全局异常上报
 */
public class ExceptionReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * type is a boxed Integer, so null is accepted and stored; Gson leaves null fields out of its
     * JSON unless serializeNulls is enabled.
     */
    public ExceptionReq(Integer type, String content) {
        param = new Param(type, content);
    }

    class Param implements Serializable {
        @Expose
        public Integer type;
        @Expose
        public String content;

        public Param(Integer type, String content) {
            this.type = type;
            this.content = content;
        }
    }
}
