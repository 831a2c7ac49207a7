/*
 * Holds one coupon category's id and name, filled from JSON through Gson's @Expose fields and read
 * only through getters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One coupon category of the city.
 */
public class CouponBean implements Serializable {

    private static final long serialVersionUID = 5019873344518007743L;

    @Expose
    private String id;
    @Expose
    private String cateName;

    public String getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }
}
