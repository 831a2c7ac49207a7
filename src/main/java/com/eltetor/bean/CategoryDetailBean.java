package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One company of a category: where it is, how to call it and what it does; isRecommend 1 marks a
 * recommended one.
 */
public class CategoryDetailBean implements Serializable {

    private static final long serialVersionUID = -1297544101906365718L;

    @Expose
    private String companyName;
    @Expose
    private String areaName;
    @Expose
    private String businessName;
    @Expose
    private String detailPostion;
    @Expose
    private String businessDesc;
    @Expose
    private String telNo;
    @Expose
    private int isRecommend;

    public String getCompanyName() {
        return companyName;
    }

    public String getAreaName() {
        return areaName;
    }

    /** The business area's name, "" when the company is in none. */
    public String getBusinessName() {
        return businessName == null ? "" : businessName;
    }

    public String getDetailPostion() {
        return detailPostion;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    public String getTelNo() {
        return telNo;
    }

    public int getIsRecommend() {
        return isRecommend;
    }
}
