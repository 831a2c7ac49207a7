package com.eltetor.http.response;

import com.eltetor.bean.WeiXinPayBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the WeChat order request: the pay parameters.
 */
public class WeiXinPayResp extends CommonResponse<WeiXinPayBean> {
}
