package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One reply to the user ("回复我的"): who commented and what, the user's own comment it answers,
 * and the tip-off or news item it belongs to.
 */
public class ReplyMeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The tip-off (or news item) the comments belong to. */
    @Expose
    private String objectId;
    @Expose
    private String commenterName;
    @Expose
    private String headImage;
    /** The reply's text. */
    @Expose
    private String comment;
    @Expose
    private String date;
    /** The replied user's name and comment (empty for a comment on the user's own tip-off). */
    @Expose
    private String userName;
    @Expose
    private String commentedContent;
    /** The text and picture of the object commented on. */
    @Expose
    private String newsDesc;
    @Expose
    private String image;
    /** Paging cursor. */
    @Expose
    private Long seqence;

    public String getObjectId() {
        return objectId;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentedContent() {
        return commentedContent;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public String getImage() {
        return image;
    }

    public Long getSeqence() {
        return seqence;
    }
}
