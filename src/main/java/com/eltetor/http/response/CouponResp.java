package com.eltetor.http.response;

import com.eltetor.bean.CouponBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the coupon category query.
 */
public class CouponResp extends CommonResponse<List<CouponBean>> {
}
