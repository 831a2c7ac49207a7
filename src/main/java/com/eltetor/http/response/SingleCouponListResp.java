package com.eltetor.http.response;

import com.eltetor.bean.CouponBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the single usable coupon query.
 */
public class SingleCouponListResp extends CommonResponse<CouponBean> {
}
