/*
 * Request for the job listings under one item in a city. It is paged by a String cursor, with item
 * id, city code and cursor held in a nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 获取招聘列表请求类
 * 
 */
public class QueryRecruitMentSingleReq   extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * All three arguments are Strings, so the order itemId, cityCode, lastRecordDate must be kept
	 * by hand.
	 */
	public QueryRecruitMentSingleReq(String itemId, String cityCode, String lastRecordDate) {
		param = new Param(itemId, cityCode, lastRecordDate);
	}
	
	class Param  implements Serializable {
		@Expose
		public String itemId;
		@Expose
		public String cityCode;
		@Expose
		public String lastRecordDate; 
		
		public Param(String itemId, String cityCode, String lastRecordDate) {
			this.itemId= itemId;
			this.cityCode= cityCode;	
			this.lastRecordDate= lastRecordDate;
		}
	}

}
