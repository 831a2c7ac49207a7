package com.eltetor.bean;

/**
 * Reply of preLive (an anchor opening a room): the anchor's IM identity and signature, the
 * room's chat group and its share link.
 */
public class PreLiveBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String userSig;
        private String groupId;
        private String link;

        public String getUid() {
            return uid;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getLink() {
            return link;
        }
    }
}
