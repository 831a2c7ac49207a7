/*
 * Holds one coupon as read from JSON: its id, its thumbnail and full image addresses, and the
 * recommended flag, which reads 0 when absent.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One coupon of the list: its thumbnail, the full image and whether it is recommended (1).
 */
public class CouponDetailBean implements Serializable {

    private static final long serialVersionUID = -4620715863357105318L;

    /**
     * The id has no getter, so outside this class it is seen only through toString.
     */
    @Expose
    private String id;
    @Expose
    private String thumbnail;
    @Expose
    private String image;
    @Expose
    private int isRecommend;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    @Override
    public String toString() {
        // Leaves out the full image address; only id, thumbnail and isRecommend appear.
        return "CouponDetailBean{id=" + id + ", thumbnail=" + thumbnail + ", isRecommend=" + isRecommend + "}";
    }
}
