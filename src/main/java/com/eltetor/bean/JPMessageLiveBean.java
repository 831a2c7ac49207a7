package com.eltetor.bean;

import java.io.Serializable;

/**
 * A push message announcing a live broadcast: what the live player needs to open it (stream,
 * chat group, anchor, share link).
 */
public class JPMessageLiveBean implements Serializable {

    private String playUrl;
    private String groupId;
    private String uid;
    private String userName;
    private String avatar;
    private String link;
    private String linkTitle;
    private int newsType;
    private int cityCone;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLink() {
        return link;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    public int getCityCone() {
        return cityCone;
    }
}
