package com.eltetor.http.response;

import com.eltetor.bean.CouponBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the coupon list.
 */
public class CouponListResp extends CommonResponse<List<CouponBean>> {
}
