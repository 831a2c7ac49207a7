package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;

import java.io.Serializable;

/**
 * 同城天气查询: carries only the common header, whose cityCode names the city.
 */
public class QueryWeatherReq extends CommonRequest implements Serializable {

    public QueryWeatherReq() {
    }
}
