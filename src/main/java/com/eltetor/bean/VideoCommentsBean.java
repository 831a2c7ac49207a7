package com.eltetor.bean;

import java.io.Serializable;

/**
 * One comment on a video: the commenter (name, avatar, verified flag), the text, when it was
 * made and how many praised it.
 */
public class VideoCommentsBean implements Serializable {

    private String userName;
    private String userImage;
    private int isV;
    private String comment;
    private String createdTime;
    private int praiseCnt;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getIsV() {
        return isV;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }
}
