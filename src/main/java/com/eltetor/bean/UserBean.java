package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user as registration and password reset return it, and as the app hands it to its web pages
 * (getUserInfo of the JavaScript bridge).
 */
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1886745029317781049L;

    @Expose
    public String userId;
    @Expose
    public String userName;
    @Expose
    public String faceImg;
    @Expose
    public String sex;
    @Expose
    public String experience;
    @Expose
    public String personalSignature;
    @Expose
    public String birthday;
    @Expose
    public String cityCode;
    @Expose
    public String selectCityCode;
    @Expose
    public String mobile;
    @Expose
    public String token;

    public UserBean() {
    }

    /** A visitor: only the located and the chosen city are known. */
    public UserBean(String cityCode, String selectCityCode) {
        this.cityCode = cityCode;
        this.selectCityCode = selectCityCode;
    }

    public UserBean(String userId, String userName, String faceImg, String sex, String experience,
                    String personalSignature, String birthday, String cityCode, String selectCityCode,
                    String mobile, String token) {
        this.userId = userId;
        this.userName = userName;
        this.faceImg = faceImg;
        this.sex = sex;
        this.experience = experience;
        this.personalSignature = personalSignature;
        this.birthday = birthday;
        this.cityCode = cityCode;
        this.selectCityCode = selectCityCode;
        this.mobile = mobile;
        this.token = token;
    }
}
