/*
 * Builds a paged coupon query from city code, coupon category, area, business, page and type. Its
 * shape matches CategoryCompanyReq except that it sends couponCateId where that class sends
 * cityCategoryId.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CouponDetailReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The four String ids share one type, so only argument order keeps each value under its
     * intended key; page and type are sent unchecked.
     */
    public CouponDetailReq(String cityCode,String couponCateId,String areaId,String businessId,int page,int type) {
        param = new Param(cityCode,couponCateId,areaId,businessId,page,type);
    }

    class Param implements Serializable{
        @Expose
        public String cityCode;
        @Expose
        public String couponCateId;
        @Expose
        public String areaId;
        @Expose
        public String businessId;
        @Expose
        public int page;
        @Expose
        public int type;
        public Param(String cityCode,String couponCateId,String areaId,String businessId,int page,int type) {
            this.cityCode = cityCode;
            this.couponCateId = couponCateId;
            this.areaId = areaId;
            this.businessId = businessId;
            this.page = page;
            this.type = type;
        }
    }
}
