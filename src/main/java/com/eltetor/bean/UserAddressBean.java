/*
 * Carries one saved delivery address: recipient, phone, the province, city and area names, the
 * street detail, and whether it is the default. Values are read-only after deserialization.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A receipt address of the user. type: 1 the default address, 2 another one.
 */
public class UserAddressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String phone;
    @Expose
    private String provinceName;
    @Expose
    private String cityName;
    @Expose
    private String areaName;
    @Expose
    private String detail;
    /**
     * A missing type reads as 0, which is neither the default 1 nor the other 2.
     */
    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }
}
