/*
 * Holds one winner record as six read-only strings filled by deserialization; createTime stays
 * text and is not parsed into a time.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One winner of a second-beats item.
 */
public class WinningBean implements Serializable {

    /**
     * Constant id, so adding fields does not break reading copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String userName;
    @Expose
    private String userImage;
    @Expose
    private String phone;
    @Expose
    private String goodsTitle;
    @Expose
    private String goodsName;
    @Expose
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
