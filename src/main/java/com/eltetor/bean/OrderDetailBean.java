/*
 * Carries one order as Gson reads it from the server, and Java serialization passes it between
 * screens. Nothing is computed here; each getter returns its field as received.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One second-beats order in detail. type: 0/2 unpaid, 1 received, 3 cancelled, 4 awaiting
 * shipment, 5 awaiting receipt; time is the unpaid order's remaining time in milliseconds.
 */
public class OrderDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so a reply without type reads as 0, which counts as unpaid.
     */
    @Expose
    private int type;
    /**
     * A long, so a remaining time of more than Integer.MAX_VALUE milliseconds (about 24.8 days)
     * still fits.
     */
    @Expose
    private long time;
    @Expose
    private String title;
    @Expose
    private String name;
    @Expose
    private String image;
    /**
     * Prices and postage are kept as the strings sent, so any arithmetic needs parsing first.
     */
    @Expose
    private String price;
    @Expose
    private String originalPrice;
    @Expose
    private String postage;
    @Expose
    private String outTradeNo;
    @Expose
    private String createTime;
    @Expose
    private String logisticsName;
    @Expose
    private String logisticsNo;
    /**
     * Public as well as having a getter; it is null when the reply carries no address.
     */
    @Expose
    public UserAddressBean userAddress;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPostage() {
        return postage;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }
}
