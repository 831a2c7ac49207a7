package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The decrypted reply of a first-level comment list (of a circle post or a video): one page of
 * comments, oldest cursor last.
 */
public class FirstCommentListBean {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One comment. When reply is true it answers another comment: commentObjectName wrote
     * commentedContent. num counts the replies it has.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -3329171506566129935L;
        @Expose
        private String commentId;
        @Expose
        private String objectId;
        @Expose
        private String uid;
        @Expose
        private String userName;
        @Expose
        private String userImage;
        @Expose
        private int isV;
        @Expose
        private String comment;
        @Expose
        private boolean reply;
        @Expose
        private String commentObjectName;
        @Expose
        private String commentedContent;
        @Expose
        private int num;
        /** Time of the comment in milliseconds; also the paging cursor. */
        @Expose
        private long seqence;

        public String getCommentId() {
            return commentId;
        }

        public String getObjectId() {
            return objectId;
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

        public int getIsV() {
            return isV;
        }

        public String getComment() {
            return comment;
        }

        public boolean isReply() {
            return reply;
        }

        public String getCommentObjectName() {
            return commentObjectName;
        }

        public String getCommentedContent() {
            return commentedContent;
        }

        public int getNum() {
            return num;
        }

        public long getSeqence() {
            return seqence;
        }
    }
}
