package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One banner advert. type says what a click opens: 1 a news item (newsId, linkUrl), 2 a web page
 * (linkUrl, forWardUrl), 3 the second-beats goods screen.
 */
public class AdvBean implements Serializable {

    private static final long serialVersionUID = -3502858466106930345L;

    @Expose
    public int type;
    @Expose
    public String title;
    @Expose
    public String imageUrl;
    @Expose
    public String linkUrl;
    @Expose
    public String forWardUrl;
    @Expose
    public String newsId;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getForWardUrl() {
        return forWardUrl;
    }

    public String getNewsId() {
        return newsId;
    }
}
