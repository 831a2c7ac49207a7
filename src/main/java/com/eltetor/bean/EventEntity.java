package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One activity of the activity square: its poster and page; seqence is the paging cursor.
 */
public class EventEntity implements Serializable {

    private static final long serialVersionUID = -3359137226086305414L;

    @Expose
    public String id;
    @Expose
    public String imageUrl;
    @Expose
    public String activityUrl;
    @Expose
    public Long seqence;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public Long getSeqence() {
        return seqence;
    }
}
