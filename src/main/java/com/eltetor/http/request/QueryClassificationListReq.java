/*
 * Request for the list of car categories in a city. Its only payload is the city code inside a
 * nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 车购-汽车分类列表
 * 
 */
public class QueryClassificationListReq   extends CommonRequest   implements Serializable {

	@Expose
	public Param param;

	public QueryClassificationListReq(String cityCode) {
		param = new Param( cityCode);
	}
	
	class Param   implements Serializable {
		@Expose
		public String cityCode;// 城市名称(上海/江阴)	

		public Param(String cityCode) {
			this.cityCode= cityCode;
		}
	}

}
