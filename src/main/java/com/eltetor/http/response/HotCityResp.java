package com.eltetor.http.response;

import com.eltetor.bean.HotCityBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the hot-city and all-city queries: the cities under "data".
 */
public class HotCityResp extends CommonResponse<List<HotCityBean.DataBean>> {
}
