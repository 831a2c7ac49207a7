/*
 * Maps the liveInfo reply: data wraps a viewer count and a list of UsersBean entries, read through
 * getters after Gson fills the fields.
 */
package com.eltetor.bean;

import java.util.List;

/**
 * Reply of liveInfo: how many watch a live room and the viewers' avatars.
 */
public class LiveInfoBean {

    /**
     * Null when the reply lacks data, so check getData() before calling getCount().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Filled independently of users; nothing here ties count to the list's size.
         */
        private int count;
        private List<UsersBean> users;

        public int getCount() {
            return count;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        /** One viewer. */
        public static class UsersBean {
            private String userId;
            private String faceImg;
            private int isV;

            public String getUserId() {
                return userId;
            }

            public String getFaceImg() {
                return faceImg;
            }

            public int getIsV() {
                return isV;
            }
        }
    }
}
