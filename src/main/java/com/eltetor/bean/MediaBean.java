package com.eltetor.bean;

import java.io.Serializable;

/**
 * One media account (城市号) as the media lists show it: name, logo, introduction, its channel
 * (parent) and whether the signed-in user follows it. sequence is the paging cursor of the lists.
 */
public class MediaBean implements Serializable {

    private String id;
    private String name;
    private int type;
    private String intro;
    private String logo;
    /** 0 not followed, any other value followed. */
    private int isSubscribed;
    private String parentId;
    private String parentName;
    private long sequence;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public long getSequence() {
        return sequence;
    }
}
