/*
 * List request for the two-yuan treasure feature, filtered by city and category and paged by
 * number.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

//获取二元夺宝列表
public class SecondBeatsReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {

        public Param(String cityCode, String classifyId, int page) {
            this.cityCode = cityCode;
            this.classifyId = classifyId;
            this.page = page;
        }

        @Expose
        public String cityCode;
        @Expose
        public String classifyId;
        @Expose
        public int page;
    }

    /**
     * Arguments go straight into Param with no checks; a null cityCode or classifyId stays null,
     * and page is sent exactly as given.
     */
    public SecondBeatsReq(String cityCode, String classifyId, int page) {
        param = new Param(cityCode, classifyId, page);
    }

}
