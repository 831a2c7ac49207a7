package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One district of the city with its business areas (null when it has none), used by the
 * "全城" filter of the classification and coupon lists.
 */
public class AreaListBean implements Serializable {

    private static final long serialVersionUID = -5233146019861728930L;

    @Expose
    private String id;
    @Expose
    private String areaName;
    @Expose
    private List<BusinessAreasBean> businessAreas;

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<BusinessAreasBean> getBusinessAreas() {
        return businessAreas;
    }

    /** One business area (商圈) with how many companies and coupons it holds. */
    public static class BusinessAreasBean implements Serializable {
        private static final long serialVersionUID = 7380046913524860318L;
        @Expose
        private String id;
        @Expose
        private String circleName;
        @Expose
        private int companyNum;
        @Expose
        private int couponNum;

        public String getId() {
            return id;
        }

        public String getCircleName() {
            return circleName;
        }

        public int getCompanyNum() {
            return companyNum;
        }

        public int getCouponNum() {
            return couponNum;
        }
    }
}
