/*
 * Holds one page of a user's comments as Gson fills it from JSON: the outer list of DataBean
 * items, each of which nests an ObjectImageBean for the commented object's picture. The types have
 * getters only, so values arrive through reflective deserialization and are read afterwards;
 * nothing here sorts, filters or checks the items.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a user's comments, each with what it was written on (news 5, tip-off 6, video 20,
 * short video 21).
 */
public class ListUserCommentBean implements Serializable {

    /**
     * Gson leaves this null, not empty, when the reply has no data key, so callers must check it
     * before iterating.
     */
    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every nested type implements Serializable as well, because Java serialization of a page
     * fails on any member that does not. No serialVersionUID is declared, so adding or renaming
     * fields changes the computed id, and copies serialized earlier no longer read back.
     */
    public static class DataBean implements Serializable {
        @Expose
        private String commentId;
        @Expose
        private String comment;
        @Expose
        private String uid;
        @Expose
        private String userName;
        @Expose
        private String userImage;
        @Expose
        private int objectType;
        @Expose
        private String objectId;
        @Expose
        private String objectTitle;
        /**
         * Null when the reply omits objectImage, so getObjectImage().getUrl() needs a guard.
         */
        @Expose
        private ObjectImageBean objectImage;
        /** For a short video: its address, share link and comment count. */
        @Expose
        private String playUrl;
        @Expose
        private String link;
        @Expose
        private int commentCount;
        /** Paging cursor (epoch milliseconds). */
        @Expose
        private long seqence;

        public String getCommentId() {
            return commentId;
        }

        public String getComment() {
            return comment;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public int getObjectType() {
            return objectType;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getObjectTitle() {
            return objectTitle;
        }

        public ObjectImageBean getObjectImage() {
            return objectImage;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLink() {
            return link;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getSeqence() {
            return seqence;
        }
    }

    /** The commented object's picture. */
    public static class ObjectImageBean implements Serializable {
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
