/*
 * Topic search request that sends a title keyword and a start record offset, both nested in Param
 * under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: TopicReq
 * @Description: TODO(话题)
 */
public class TopicReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String title;// 搜索关键字
        @Expose
        public int start;// 开始记录

        public Param(String title, int start) {
            this.title = title;
            this.start = start;
        }
    }

    /**
     * start is passed as given; nothing here checks that it is non-negative.
     */
    public TopicReq(String title, int start) {
        param = new Param(title, start);
    }

}
