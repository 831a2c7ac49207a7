/*
 * Request that acts on an existing order. It carries the order id and an int action code, whose
 * meanings are given on the field, in a nested Param sent as the body.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 需要的对象
 * 
 */
public class OrderUpdateReq    extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * type is stored as given and is not checked, so values other than the two listed codes are
	 * sent unchanged.
	 */
	public OrderUpdateReq(String orderId,int type) {
		param = new Param( orderId, type);
	}
	
	class Param   implements Serializable {
		@Expose
		public String orderId;// 订单ID	
		@Expose
		public int type;   // 0.去支付 1.取消
		
		public Param(String orderId,int type) {
			this.orderId= orderId;
			this.type= type;	
		}
	}

}
