package com.eltetor.http.response;

import com.eltetor.bean.CheckTokenBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the live-streaming checks: the permission and chat token.
 */
public class CheckTokenResp extends CommonResponse<CheckTokenBean> {
}
