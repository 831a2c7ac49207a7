package com.eltetor.http.response;

import com.eltetor.bean.AreaListBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the area query: the city's districts with their business areas.
 */
public class AreaListResp extends CommonResponse<List<AreaListBean>> {
}
