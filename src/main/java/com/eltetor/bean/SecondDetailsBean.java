/*
 * Describes one second-beats item for its detail screen: prices, banner images, a countdown, the
 * status that picks what the screen offers, the organizer, the descriptions, a share link and the
 * HTML detail. Values are read-only after deserialization.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A second-beats item in detail. status: 0 not signed in, 1 about to start, 2 on, 3 ended
 * (winners list), 4 sold out, 5 no phone bound; countDown is in milliseconds; detail is HTML.
 */
public class SecondDetailsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    @Expose
    private String price;
    @Expose
    private String originalPrice;
    /**
     * Null when absent, so check it before paging through the banners.
     */
    @Expose
    private List<String> banners;
    /**
     * A long, since milliseconds overflow an int after about 24.8 days; e.g. 90000 is 1 minute 30
     * seconds.
     */
    @Expose
    private long countDown;
    /**
     * A reply without status also leaves 0, the same value as not signed in.
     */
    @Expose
    private int status;
    @Expose
    private String organizationName;
    @Expose
    private String organizationUrl;
    @Expose
    private String activityDesc;
    @Expose
    private String awardDesc;
    @Expose
    private String shareUrl;
    @Expose
    private String detail;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public List<String> getBanners() {
        return banners;
    }

    public long getCountDown() {
        return countDown;
    }

    public int getStatus() {
        return status;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationUrl() {
        return organizationUrl;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getDetail() {
        return detail;
    }
}
