package com.eltetor.http.response;

import com.eltetor.bean.AlipayBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the Alipay order request: the signed order parameters.
 */
public class AlipayResp extends CommonResponse<AlipayBean> {
}
