package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The entry of the points mall: the page to open (url), its title and image, and forwardUrl
 * for what the page links on to.
 */
public class IntegralMallBean implements Serializable {

    private static final long serialVersionUID = -2427946359447064214L;

    @Expose
    private String title;
    @Expose
    private String url;
    @Expose
    private String fowardUrl;
    @Expose
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFowardUrl() {
        return fowardUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
