/*
 * Requests the categories of one city: param carries only the city code given to the constructor,
 * unchanged.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CategoryReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public CategoryReq(String cityCode) {
        param = new Param(cityCode);
    }

    class Param implements Serializable{
        @Expose
        public String cityCode;
        public Param(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
