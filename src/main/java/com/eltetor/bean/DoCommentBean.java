package com.eltetor.bean;

import com.google.gson.annotations.Expose;

/**
 * The decrypted reply of posting a comment or a reply: data is present when it was stored.
 */
public class DoCommentBean {

    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The object's state after the comment. */
    public static class DataBean {
        /** The number of comments the object now has. */
        @Expose
        private int commentCount;

        public int getCommentCount() {
            return commentCount;
        }
    }
}
