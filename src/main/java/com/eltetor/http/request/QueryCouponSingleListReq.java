/*
 * Request for the coupons in one category, paged by a String cursor. Both values are stored in a
 * nested Param that Gson serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取优惠券分类列表
 * 
 */
public class QueryCouponSingleListReq   extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * cateId comes before lastRecordDate. Both are Strings, so the compiler will not catch a swap.
	 */
	public QueryCouponSingleListReq(String cateId, String lastRecordDate) {
		param = new Param( cateId, lastRecordDate);
	}
	
	class Param   implements Serializable {
		@Expose
		public String cateId;
		@Expose
		public String lastRecordDate;
		
		public Param(String cateId, String lastRecordDate) {
			this.cateId= cateId;
			this.lastRecordDate= lastRecordDate;		
		}
	}

}
