/*
 * Builds the body for posting a comment. The constructor forwards nine strings, covering the
 * target's id and type, names, the comment text, the poster's image and name, and the quoted
 * content, into a nested Param that Gson serializes. Every value is a String and is passed
 * positionally, so argument order is the only thing keeping each value on its right key.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 发表评论
 */
public class NewCommentReq extends CommonRequest implements Serializable {
    /**
     * This fixed serialization id keeps Java-serialized copies of this request readable while its
     * fields stay compatible.
     */
    private static final long serialVersionUID = -3106512996297161500L;

    @Expose
    public Param param;

    /**
     * All nine parameters are Strings, so a misordered call compiles and silently puts values
     * under the wrong JSON keys. The order must match Param's constructor exactly.
     */
    public NewCommentReq(String id, String type, String commentId, String commentObjectName, String content, String userImage, String commentObjectId, String userName, String commentedContent) {
        param = new Param(id, type, commentId, commentObjectName, content, userImage, commentObjectId, userName, commentedContent);
    }


    class Param implements Serializable {
        /**
         * Param declares its own serialization id because it is serialized together with the
         * enclosing request.
         */
        private static final long serialVersionUID = 2783876129934436801L;
        @Expose
        public String id; // id
        @Expose
        public String type; // 评论类型
        @Expose
        public String commentId;
        @Expose
        public String commentObjectName; //评论名称
        @Expose
        public String content; //评论内容
        @Expose
        public String userImage; //用户头像
        @Expose
        public String commentObjectId; //评论对象Id
        @Expose
        public String userName; //用户名称
        @Expose
        public String commentedContent; //被评论内容

        public Param(String id, String type, String commentId, String commentObjectName, String content,
                     String userImage, String commentObjectId, String userName, String commentedContent) {
            this.id = id;
            this.type = type;
            this.commentId = commentId;
            this.commentObjectName = commentObjectName;
            this.content = content;
            this.userImage = userImage;
            this.commentObjectId = commentObjectId;
            this.userName = userName;
            this.commentedContent = commentedContent;
        }
    }
}
