package com.eltetor.http.response;

import com.eltetor.bean.SecondDetailsBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the second-beats item detail request.
 */
public class SecondDetailsResp extends CommonResponse<SecondDetailsBean> {
}
