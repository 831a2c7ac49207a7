package com.eltetor.bean;

/**
 * Share parameters a web page hands to the app (setShareParam): title, description, link, image.
 */
public class ShareBean {
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
