/*
 * Request for the cars listed under one car category in a city. It is paged by a cursor and stores
 * category id, city code and cursor in a nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 获取汽车分类下的车辆列表请求对象
 * 
 */
public class QueryClassificationSingleReq    extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	public QueryClassificationSingleReq(String id, String cityCode, String lastRecordDate) {
		param = new Param( id, cityCode, lastRecordDate);
	}
	
	class Param   implements Serializable {
		@Expose
		public String id;
		@Expose
		public String cityCode;// 城市名称(上海/江阴)
		/**
		 * The cursor is a String here, not a long as in the media list requests, so callers pass
		 * the record time already formatted as text.
		 */
		@Expose
		public String lastRecordDate; 
		
		public Param(String id, String cityCode, String lastRecordDate) {
			this.id= id;
			this.cityCode= cityCode;	
			this.lastRecordDate= lastRecordDate;
		}
	}

}
