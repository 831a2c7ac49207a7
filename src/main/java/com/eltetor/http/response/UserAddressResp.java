package com.eltetor.http.response;

import com.eltetor.bean.UserAddressBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the user's receipt address list.
 */
public class UserAddressResp extends CommonResponse<List<UserAddressBean>> {
}
