package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One comment of a user's personal centre, with the title and picture of what it comments on.
 */
public class PersonalUserCommentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The tip-off commented on. */
    @Expose
    private String objectId;
    @Expose
    private String objectTitle;
    @Expose
    private ObjectImage objectImage;
    @Expose
    private String comment;
    @Expose
    private String createdTime;
    /** Paging cursor. */
    @Expose
    private String seqence;

    public String getObjectId() {
        return objectId;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public ObjectImage getObjectImage() {
        return objectImage;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getSeqence() {
        return seqence;
    }

    /** A picture by its address. */
    public static class ObjectImage implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
