package com.eltetor.http.response;

import com.eltetor.bean.ConfirmOrderBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the confirm-order request: the order just placed.
 */
public class ConfirmOrderResp extends CommonResponse<ConfirmOrderBean> {
}
