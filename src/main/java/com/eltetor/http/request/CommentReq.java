/*
 * Builds a comment request whose param mixes caller data with the current user's avatar URL and
 * name, read from LSharePreference while the request is constructed. The short constructor makes a
 * plain comment; the long one also fills the four fields describing the comment being replied to.
 * The profile is read once, so a request built before the user changes name still carries the old
 * name.
 */
package com.eltetor.http.request;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.http.CommonRequest;
import com.eltetor.ui.MApplication;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评论请求类
 */
public class CommentReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * Reads user_head_url and user_name, passing "" as the default argument, before building
     * Param; MApplication.get() must already return the application when this runs.
     */
    public CommentReq(String id, String type, String content) {
        LSharePreference sp = LSharePreference.getInstance(MApplication.get());
        String userImage = sp.getString("user_head_url", "");
        String userName = sp.getString("user_name", "");
        param = new Param(id, type, userImage, userName, content);
    }

    /**
     * Does the same profile lookup as the short constructor; the four extra arguments go into the
     * reply fields.
     */
    public CommentReq(String id, String type, String content, String commentObjectName, String commentObjectId, String commentId, String commentedContent) {
        LSharePreference sp = LSharePreference.getInstance(MApplication.get());
        String userImage = sp.getString("user_head_url", "");
        String userName = sp.getString("user_name", "");
        param = new Param(id, type, userImage, userName, content, commentObjectName, commentObjectId, commentId, commentedContent);
    }

    class Param implements Serializable {
        @Expose
        public String id;
        @Expose
        public String type;
        @Expose
        public String userImage;
        @Expose
        public String userName;
        @Expose
        public String content;
        @Expose
        public String commentObjectName;//评论对象名
        @Expose
        public String commentObjectId;//评论对象ID
        @Expose
        public String commentId;//	评论ID
        @Expose
        public String commentedContent;//被评论内容

        /**
         * Used for a plain comment: commentObjectName, commentObjectId, commentId and
         * commentedContent stay null.
         */
        public Param(String id, String type, String userImage, String userName, String content) {
            this.id = id;
            this.type = type;
            this.userImage = userImage;
            this.userName = userName;
            this.content = content;
        }

        public Param(String id, String type, String userImage, String userName, String content, String commentObjectName, String commentObjectId, String commentId, String commentedContent) {
            this.id = id;
            this.type = type;
            this.userImage = userImage;
            this.userName = userName;
            this.content = content;

            this.commentObjectName = commentObjectName;
            this.commentObjectId = commentObjectId;
            this.commentId = commentId;
            this.commentedContent = commentedContent;
        }
    }
}
