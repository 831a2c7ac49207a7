/*
 * Carries one item of a second-beats category list: display fields, remaining count, prices as
 * text, and the status that decides how the item is shown.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One second-beats item in a category list. status: 1 about to start, 2 on, 3 ended, 4 sold out.
 */
public class SecondBeatsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String configId;
    @Expose
    private String title;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    private int count;
    @Expose
    private String price;
    @Expose
    private String originalPrice;
    /**
     * A reply without status leaves the default 0, which matches none of the states 1 to 4.
     */
    @Expose
    private int status;

    public String getConfigId() {
        return configId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public int getStatus() {
        return status;
    }
}
