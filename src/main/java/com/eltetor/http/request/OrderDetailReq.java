/*
 * Request for one order's details. Its only payload is the order id inside a nested Param marked
 * for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ：获取订单详情
 * 
 */
public class OrderDetailReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public OrderDetailReq(String orderId) {
		param = new Param( orderId);
	}

	class Param implements Serializable {
		@Expose
		public String orderId;
		public Param(String orderId) {
			this.orderId = orderId;
		}
	}
}
