/*
 * Requests the category list of the two-yuan treasure feature; the city code passed to the
 * constructor is the only value, stored in Param under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

//获取2元夺宝分类
public class SecondBeatsClassificationReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {

        public Param(String cityCode) {
            this.cityCode = cityCode;
        }

        @Expose
        public String cityCode;

    }

    public SecondBeatsClassificationReq(String cityCode) {
        param = new Param(cityCode);
    }

}
