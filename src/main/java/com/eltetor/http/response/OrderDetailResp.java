package com.eltetor.http.response;

import com.eltetor.bean.OrderDetailBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the order detail request.
 */
public class OrderDetailResp extends CommonResponse<OrderDetailBean> {
}
