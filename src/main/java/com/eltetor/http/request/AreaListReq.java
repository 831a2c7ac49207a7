/*
 * Carries a city code, a city category id and a coupon category id as the param of an area-list
 * request. The constructor copies the three strings, in order, into the nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AreaListReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * All three arguments are Strings, so swapping cityCategoryId and couponCateId still compiles
     * and sends each value under the other's key.
     */
    public AreaListReq(String cityCode,String cityCategoryId,String couponCateId) {
        param = new Param(cityCode,cityCategoryId,couponCateId);
    }

    class Param implements Serializable{
        @Expose
        public String cityCode;
        @Expose
        public String cityCategoryId;
        @Expose
        public String couponCateId;
        public Param(String cityCode,String cityCategoryId,String couponCateId) {
            this.cityCode = cityCode;
            this.cityCategoryId = cityCategoryId;
            this.couponCateId = couponCateId;
        }
    }
}
