/*
 * Builds the body for creating an order. A news id, an isAd flag and a duration go into a nested
 * Param that Gson serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 新建订单需要的对象
 *
 * 
 */
public class OrderReq   extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * isAd is a boxed Integer and duration a String, and both pass through without conversion. A
	 * null isAd is dropped from the JSON under Gson's default null handling.
	 */
	public OrderReq(String newsId, Integer isAd,
			String duration) {
		param = new Param( newsId,  isAd, duration);
	}

	class Param   implements Serializable {
		@Expose
		public String newsId;
		@Expose
		public Integer isAd;
		@Expose
		public String duration;
		public Param(String newsId, Integer isAd,
				String duration) {
			this.newsId= newsId;
			this.isAd= isAd;
			this.duration= duration;		
		}
	}

}
