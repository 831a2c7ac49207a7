/*
 * Holds one page of recharge orders as read from a reply. The outer bean only wraps the list, and
 * each DataBean carries one order's amount, cityCone, time, trade number, payment channel and
 * states; with no setters, the values come only from deserialization.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's recharge orders.
 */
public class RechargeRcodeBean implements Serializable {

    /**
     * Null when the reply lacks data, so check it before iterating; an empty JSON array gives an
     * empty list instead.
     */
    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
     * removing a field breaks reading instances serialized before.
     */
    public static class DataBean implements Serializable {
        /** Yuan. */
        @Expose
        private int price;
        @Expose
        private int cityCone;
        /** Epoch milliseconds. */
        @Expose
        private long createTime;
        @Expose
        private String outTradeNo;
        /** 1 Alipay, 2 WeChat, 3 Apple. */
        @Expose
        private int payType;
        /** 0 unpaid, 1 paid, 2 failed, 3 cancelled. */
        @Expose
        private int paymentStatus;
        /** 1 when the coins were credited. */
        @Expose
        private int coneState;

        public int getPrice() {
            return price;
        }

        public int getCityCone() {
            return cityCone;
        }

        /**
         * A long, since epoch milliseconds overflow the int range.
         */
        public long getCreateTime() {
            return createTime;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public int getPayType() {
            return payType;
        }

        public int getPaymentStatus() {
            return paymentStatus;
        }

        public int getConeState() {
            return coneState;
        }
    }
}
