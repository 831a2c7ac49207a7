/*
 * Holds the list parsed from a withdrawal-history reply. The outer bean's only field is the data
 * list, with one DataBean per request carrying amount, coins, state, time and payout account
 * details. Neither class declares serialVersionUID, so Java derives one from the class shape, and
 * any field change stops older serialized copies from reading back.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's withdrawal requests.
 */
public class UserCashListBean implements Serializable {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static nested, so it serializes without an outer instance. UserUpCashBean reuses it for a
     * single request, so changing fields here also changes how that reply is read.
     */
    public static class DataBean implements Serializable {
        /** Yuan paid out (city coins / 10). */
        @Expose
        private double money;
        @Expose
        private int cityCone;
        /** 0 applying, 1 paid, 2 failed, 3 cancelled by the user. */
        @Expose
        private int state;
        /** Epoch milliseconds. */
        @Expose
        private long createTime;
        @Expose
        private String bankCode;
        @Expose
        private String bankName;
        @Expose
        private String relName;
        @Expose
        private String phone;

        public double getMoney() {
            return money;
        }

        public int getCityCone() {
            return cityCone;
        }

        public int getState() {
            return state;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getRelName() {
            return relName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
