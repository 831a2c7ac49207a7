package com.eltetor.http.response;

import com.eltetor.bean.LiveStatusBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the live status query.
 */
public class LiveStatusResp extends CommonResponse<LiveStatusBean> {
}
