package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rewards the current user gave: to which anchor, which gift (or paid live room),
 * how many, at what price and when.
 */
public class UserRecordBean implements Serializable {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        @Expose
        private String anchorName;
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

        public String getAnchorName() {
            return anchorName;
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
