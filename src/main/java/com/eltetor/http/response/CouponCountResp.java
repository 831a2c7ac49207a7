package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the coupon count query: the number of coupons under data.
 */
public class CouponCountResp extends CommonResponse<Integer> {
}
