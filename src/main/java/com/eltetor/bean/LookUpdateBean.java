package com.eltetor.bean;

/**
 * Reply of lookUpdate (entering a live room): the IM signature of the viewer.
 */
public class LookUpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userSig;

        public String getUserSig() {
            return userSig;
        }
    }
}
