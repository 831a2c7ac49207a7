package com.eltetor.http.response;

import com.eltetor.bean.WeatherEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the local weather query.
 */
public class WeatherResp extends CommonResponse<WeatherEntity> {
}
