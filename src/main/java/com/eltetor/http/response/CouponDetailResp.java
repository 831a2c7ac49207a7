package com.eltetor.http.response;

import com.eltetor.bean.CouponDetailBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the coupon query: one page of the coupons that match the filters.
 */
public class CouponDetailResp extends CommonResponse<List<CouponDetailBean>> {
}
