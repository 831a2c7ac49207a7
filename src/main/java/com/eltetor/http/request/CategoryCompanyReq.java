/*
 * Builds a paged company-listing query. The constructor copies city code, city category, area,
 * business, page and type into the nested Param in that order.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryCompanyReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * The four String filters come first and the two ints last, so mixing up two adjacent String
     * ids still compiles; page and type are stored without bounds checks.
     */
    public CategoryCompanyReq(String cityCode,String cityCategoryId,String areaId,String businessId,int page,int type) {
        param = new Param(cityCode,cityCategoryId,areaId,businessId,page,type);
    }

    class Param implements Serializable{
        @Expose
        public String cityCode;
        @Expose
        public String cityCategoryId;
        @Expose
        public String areaId;
        @Expose
        public String businessId;
        @Expose
        public int page;
        @Expose
        public int type;
        /**
         * The field order mirrors the outer constructor, which passes its arguments straight
         * through.
         */
        public Param(String cityCode,String cityCategoryId,String areaId,String businessId,int page,int type) {
            this.cityCode = cityCode;
            this.cityCategoryId = cityCategoryId;
            this.areaId = areaId;
            this.businessId = businessId;
            this.page = page;
            this.type = type;
        }
    }
}
