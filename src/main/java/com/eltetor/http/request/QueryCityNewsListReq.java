/*
 * Request for a channel's sub-items. It stores the channel id and name, a type code, an action
 * code and a long sequence value in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取栏目子项
 */
public class QueryCityNewsListReq     extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    /**
     * The field is spelled sequence here, while MediaNewsReq uses seqence. Under Gson's default
     * naming the two requests therefore send different JSON keys for their sequence value.
     */
    public QueryCityNewsListReq(String channelId, String channelName, int type, int action ,long sequence) {
        param = new Param(channelId, channelName,type, action,sequence);
    }

    class Param implements Serializable {
        @Expose
        public String channelId;

        @Expose
        public String channelName;

        @Expose
        public int type;

        @Expose
        public int action;

        @Expose
        public long sequence;

        public Param(String channelId, String channelName,int type, int action,long sequence) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.type = type;
            this.action = action;
            this.sequence = sequence;
        }
    }
}
