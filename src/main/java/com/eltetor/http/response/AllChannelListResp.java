package com.eltetor.http.response;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of the channel lists (start, all, sorted): the subscribed channels and the others. Also
 * the form in which the app caches its channels; a new one starts with an empty ChannelListRe.
 */
public class AllChannelListResp extends CommonResponse<AllChannelListResp.ChannelListRe> {

    public AllChannelListResp() {
        data = new ChannelListRe();
    }

    public ChannelListRe getData() {
        return data;
    }

    /** The channels the user subscribed, in order, and the others (left). */
    public static class ChannelListRe {
        @Expose
        public List<ChannelItem> subscrbed;
        @Expose
        public List<ChannelItem> left;

        public List<ChannelItem> getSubscrbed() {
            return subscrbed;
        }

        public void setSubscrbed(List<ChannelItem> subscrbed) {
            this.subscrbed = subscrbed;
        }
    }
}
