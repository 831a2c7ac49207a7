/*
 * Carries one row of the user's second-beats order list. Every value is read-only after
 * deserialization, and the price stays as the text sent.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One row of the user's second-beats orders (type as in OrderDetailBean).
 */
public class SecondBeatsOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String orderId;
    @Expose
    private String configId;
    @Expose
    private String title;
    @Expose
    private String name;
    @Expose
    private String image;
    /**
     * Any sum or comparison needs this text parsed first. A reply without type leaves it at 0.
     */
    @Expose
    private String price;
    @Expose
    private int type;

    public String getOrderId() {
        return orderId;
    }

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

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
