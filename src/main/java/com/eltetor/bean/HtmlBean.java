package com.eltetor.bean;

import com.google.gson.annotations.Expose;

/**
 * A message a web page posts to the app through the JavaScript bridge. type says what it asks
 * for (20 share, with shareTitle, shareURL and shareImg); content carries its text.
 */
public class HtmlBean {

    @Expose
    private int type;
    @Expose
    private String content;
    @Expose
    private String shareTitle;
    @Expose
    private String shareURL;
    @Expose
    private String shareImg;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getShareImg() {
        return shareImg;
    }
}
