/*
 * Request for a city's notification list. It is paged by a boxed Long record-time cursor, and both
 * values sit in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 平台获取通知列表
 *
 * 
 */
public class QueryEventListReq  extends CommonRequest  implements Serializable{

	@Expose
	public Param param;

	/**
	 * A null lastRecordDate is stored unchanged and dropped from the JSON under Gson's default
	 * null handling.
	 */
	public QueryEventListReq(String cityCode,Long lastRecordDate) {
		param = new Param( cityCode,lastRecordDate);
	}
	
	class Param   implements Serializable {
		@Expose
		public String cityCode;

		@Expose
		public Long lastRecordDate; 
			
		public Param(String cityCode, Long lastRecordDate) {
			this.cityCode= cityCode;
			this.lastRecordDate= lastRecordDate;		
		}
	}

}
