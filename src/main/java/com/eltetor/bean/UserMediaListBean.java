package com.eltetor.bean;

import java.util.List;

/**
 * Media accounts (价值号) list (decrypted getUserMediaList reply), with the signed-in user's follow
 * state of each.
 */
public class UserMediaListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One account; userId is the account's user id (its page in ReleaseActivity). */
    public static class DataBean {
        private String userId;
        private String weMediaName;
        private String headImg;
        private String weMediaDesc;
        private boolean follow;

        public String getUserId() {
            return userId;
        }

        public String getWeMediaName() {
            return weMediaName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getWeMediaDesc() {
            return weMediaDesc;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
