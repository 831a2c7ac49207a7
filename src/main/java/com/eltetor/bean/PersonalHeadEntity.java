/*
 * Holds the personal centre header as Gson reads it from the server, passed between screens by
 * Java serialization. Its getters return the fields unchanged.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The header of a user's personal centre: profile and counters.
 */
public class PersonalHeadEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String uid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;
    /** "yyyy-MM-dd", or null when unknown. */
    @Expose
    private String birthday;
    @Expose
    private String personalSignature;
    /**
     * The counters are plain ints, so a reply without them shows 0 rather than null.
     */
    @Expose
    private int commentCnt;
    @Expose
    private int tipoffCnt;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getTipoffCnt() {
        return tipoffCnt;
    }
}
