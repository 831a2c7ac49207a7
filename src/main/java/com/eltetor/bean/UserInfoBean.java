/*
 * Carries the profile fields parsed from the server. Only name, avatar, sex, signature, birthday
 * and mobile have setters, while userId, isV, author and cityCone can be filled only by
 * deserialization.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The signed-in user's profile as the login and user-info calls return it; SpUtil keeps a copy.
 */
public class UserInfoBean implements Serializable {

    /**
     * Fixed so a serialized copy still reads back after fields are added; changing this number
     * makes every copy written before fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4719962287916318398L;

    @Expose
    private String userId;
    @Expose
    private String userName;
    @Expose
    private String faceImg;
    /** 0 unknown, 1 male, 2 female. */
    @Expose
    private int sex;
    @Expose
    private String personalSignature;
    @Expose
    private String birthday;
    @Expose
    private String mobile;
    @Expose
    private int isV;
    /** True for a media author, who may withdraw rewards. */
    @Expose
    private boolean author;
    /** The user's balance of city coins. */
    @Expose
    private int cityCone;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsV() {
        return isV;
    }

    public boolean isAuthor() {
        return author;
    }

    /**
     * Read-only here: a different balance reaches this object only through a fresh parse.
     */
    public int getCityCone() {
        return cityCone;
    }
}
