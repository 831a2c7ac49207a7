package com.eltetor.bean;

import java.util.List;

/**
 * Authority accounts of a city (decrypted getAuthorityList reply) with their article counts.
 */
public class QYMessageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One account; its articles are listed by accountName. */
    public static class DataBean {
        private String id;
        private String accountName;
        private String accountImage;
        private int articleNum;

        public String getId() {
            return id;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountImage() {
            return accountImage;
        }

        public int getArticleNum() {
            return articleNum;
        }
    }
}
