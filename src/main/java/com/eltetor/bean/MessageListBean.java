package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of replies to the user's comments ("回复我的").
 */
public class MessageListBean implements Serializable {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** The replier's user id, avatar and whether the replier is verified. */
        @Expose
        private String id;
        @Expose
        private String headImage;
        @Expose
        private int isV;
        /** Who wrote the original comment. */
        @Expose
        private String userName;
        /** The title of the news (or other object) commented on. */
        @Expose
        private String newsDesc;
        /** The reply's text. */
        @Expose
        private String comment;
        @Expose
        private String commenterName;
        @Expose
        private String commentId;
        @Expose
        private String objectId;
        /** The commented object's kind, sent back when answering. */
        @Expose
        private int type;
        /** Paging cursor (epoch milliseconds). */
        @Expose
        private long seqence;

        public String getId() {
            return id;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getIsV() {
            return isV;
        }

        public String getUserName() {
            return userName;
        }

        public String getNewsDesc() {
            return newsDesc;
        }

        public String getComment() {
            return comment;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getObjectId() {
            return objectId;
        }

        public int getType() {
            return type;
        }

        public long getSeqence() {
            return seqence;
        }
    }
}
