/*
 * Requests banner data for the two-yuan treasure feature, scoped by a city code that the
 * constructor wraps in Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

//二元夺宝banner
public class SecondBeatsBannerReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        public Param(String cityCode) {
            this.cityCode = cityCode;
        }

        @Expose
        public String cityCode;

    }

    public SecondBeatsBannerReq(String cityCode) {
        param = new Param(cityCode);
    }

}
