package com.eltetor.http.response;

import com.eltetor.bean.CityRespListData;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the city news list: its top and general news.
 */
public class NewsCityListResp extends CommonResponse<CityRespListData> {

    public CityRespListData getData() {
        return data;
    }
}
