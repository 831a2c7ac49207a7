package com.eltetor.http.response;

import com.eltetor.bean.UserCodeBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the user's invitation code.
 */
public class UserCodeResp extends CommonResponse<UserCodeBean> {
}
