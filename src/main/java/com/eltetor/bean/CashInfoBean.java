package com.eltetor.bean;

import java.util.List;

/**
 * The coupons (优惠券) a news item offers, as decrypted from getCashInfo: id and amount each.
 */
public class CashInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One coupon. */
    public static class DataBean {
        private int id;
        private String money;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }
    }
}
