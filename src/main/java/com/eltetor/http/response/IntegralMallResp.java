package com.eltetor.http.response;

import com.eltetor.bean.IntegralMallBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the points-mall query.
 */
public class IntegralMallResp extends CommonResponse<IntegralMallBean> {
}
