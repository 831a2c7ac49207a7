package com.eltetor.http.response;

import com.eltetor.bean.UserBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of login, third-party login and registration: the signed-in user.
 */
public class LoginResp extends CommonResponse<UserBean> {
}
