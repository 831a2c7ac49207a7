/*
 * Places a WeChat Pay order for an existing order id together with the chosen delivery address id,
 * both nested in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 微信支付下单
 *
 */
public class WeiXinPayReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String orderId;// 订单ID
		@Expose
		public String addrId;// 收货地址

		public Param(String orderId, String addrId) {
			this.orderId = orderId;
			this.addrId = addrId;
		}
	}

	public WeiXinPayReq(String orderId, String addrId) {
		param = new Param(orderId, addrId);
	}
}
