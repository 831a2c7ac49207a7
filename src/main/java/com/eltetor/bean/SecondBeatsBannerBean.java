package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One banner of the second-beats screen: its image and the page it links to.
 */
public class SecondBeatsBannerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String image;
    @Expose
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
