package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Pieces of the coupon lists: a coupon category (Cate) and one coupon with its image (Coupon).
 */
public class CouponListBean implements Serializable {

    private static final long serialVersionUID = 8853002187460294117L;

    /** One coupon category. */
    public static class Cate implements Serializable {
        private static final long serialVersionUID = -7440021865930221153L;
        @Expose
        public String id;
        @Expose
        public String cateName;

        public String getCateName() {
            return cateName;
        }
    }

    /** One coupon; image is the full picture shown by the coupon screen. */
    public static class Coupon implements Serializable {
        private static final long serialVersionUID = 2917465100381204436L;
        @Expose
        public String id;
        @Expose
        public String image;
    }
}
