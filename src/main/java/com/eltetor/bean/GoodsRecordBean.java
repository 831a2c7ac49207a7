package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rewards the current user received as anchor: who sent which gift (or paid for a
 * live room), how many, at what price and when.
 */
public class GoodsRecordBean implements Serializable {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** The sender's name. */
        @Expose
        private String userName;
        @Expose
        private String giftName;
        @Expose
        private int giftNum;
        @Expose
        private int giftPrice;
        @Expose
        private int total;
        /** Epoch milliseconds. */
        @Expose
        private long createTime;

        public String getUserName() {
            return userName;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public int getTotal() {
            return total;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
