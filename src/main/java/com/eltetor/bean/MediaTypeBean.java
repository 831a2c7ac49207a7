package com.eltetor.bean;

import java.io.Serializable;

/**
 * A channel (type) of media accounts, the left column of the all-media screen.
 */
public class MediaTypeBean implements Serializable {

    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
