package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 删除自定义栏目: the ids of the channels to delete, sent as the param list.
 */
public class DelCustomChannelReq extends CommonRequest implements Serializable {
    @Expose
    public List<ParamEntity> param;

    public DelCustomChannelReq(List<ParamEntity> param) {
        this.param = param;
    }

    /** One channel to delete. */
    public static class ParamEntity implements Serializable {
        @Expose
        public String channelId;

        public ParamEntity(String channelId) {
            this.channelId = channelId;
        }
    }
}
