package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the push-tag query: the user's tags, each naming a channel.
 */
public class UserTagResp extends CommonResponse<List<UserTagResp.Tag>> {

    public static class Tag {
        private String channel;
        private String channelName;

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
