/*
 * Maps the merchant service reply with Gson into two lists, the merchants and the service
 * categories. Each element is a Serializable inner type, so a single merchant or category can be
 * passed to another screen, while the outer reply, which is not Serializable, cannot.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The decrypted reply of the merchant service lists: the merchants and the service categories.
 */
public class QYClassiFicationBean {

    /**
     * Either list is null when its key is absent; neither has an empty default.
     */
    @Expose
    private List<MerchantsBean> merchants;
    @Expose
    private List<ResponseListBean> responseList;

    public List<MerchantsBean> getMerchants() {
        return merchants;
    }

    public List<ResponseListBean> getResponseList() {
        return responseList;
    }

    /** One merchant; newsId is its article, money the reward for reading it. */
    public static class MerchantsBean implements Serializable {
        private static final long serialVersionUID = -569035858916457906L;
        /**
         * The merchant's id is an int and its newsId a string; they identify different things and
         * cannot be used in place of each other.
         */
        @Expose
        private int id;
        @Expose
        private String newsId;
        @Expose
        private String name;
        @Expose
        private String intro;
        @Expose
        private String image;
        /**
         * score and money are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004; format
         * them before display.
         */
        @Expose
        private double score;
        @Expose
        private double money;
        @Expose
        private int lookCnt;

        public int getId() {
            return id;
        }

        public String getNewsId() {
            return newsId;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getImage() {
            return image;
        }

        public double getScore() {
            return score;
        }

        public double getMoney() {
            return money;
        }

        public int getLookCnt() {
            return lookCnt;
        }

        /**
         * The only setter here, so the view count is the one merchant value that can be changed on
         * the client after parsing.
         */
        public void setLookCnt(int lookCnt) {
            this.lookCnt = lookCnt;
        }
    }

    /** One service category; url, when set, is a page to open instead of the category list. */
    public static class ResponseListBean implements Serializable {
        private static final long serialVersionUID = 4310860946263994213L;
        @Expose
        private int id;
        @Expose
        private String name;
        @Expose
        private String image;
        /**
         * Read as sent; nothing here checks that it is a valid address.
         */
        @Expose
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
