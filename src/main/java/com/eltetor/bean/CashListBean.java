package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's unused coupons ({"data":[...]}, as StringUtil.decrypt wraps the reply).
 */
public class CashListBean {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One coupon: its amount, the merchant that honours it and the dates it is valid. */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1837409526650182731L;
        @Expose
        private int id;
        @Expose
        private String money;
        @Expose
        private String merchantName;
        @Expose
        private String beginTime;
        @Expose
        private String endTime;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
