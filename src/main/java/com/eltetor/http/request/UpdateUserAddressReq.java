/*
 * Updates one saved address, either setting it as default or deleting it, chosen by a type code
 * sent with the address id.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserAddressReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * Callers pass these constants as type: 0 to set the default state, 1 to delete.
	 */
	public static final int UPDATE_ADDRESS_STATE = 0;
	public static final int DELETE_ADDRESS = 1;

	class Param implements Serializable {
		@Expose
		public String id;// 地址ID
		@Expose
		public int type;// 0设置默认地址 1删除地址

		public Param(String id, int type) {
			this.id = id;
			this.type = type;
		}
	}

	public UpdateUserAddressReq(String id, int type) {
		param = new Param(id, type);
	}
}
