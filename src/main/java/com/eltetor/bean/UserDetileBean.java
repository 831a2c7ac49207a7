package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user's public page: name, avatar, whether verified, and how many articles, comments,
 * tip-offs and videos they published.
 */
public class UserDetileBean implements Serializable {

    @Expose
    private String nickname;
    @Expose
    private String avatar;
    @Expose
    private int isV;
    @Expose
    private int newsCnt;
    @Expose
    private int commentCnt;
    @Expose
    private int tipoffCnt;
    @Expose
    private int videoCnt;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsV() {
        return isV;
    }

    public int getNewsCnt() {
        return newsCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getTipoffCnt() {
        return tipoffCnt;
    }

    public int getVideoCnt() {
        return videoCnt;
    }
}
