/*
 * Request for the home-page list of posts. It carries an action code, a record-time cursor, a city
 * code, a type and a hot-type code in a nested Param that Gson serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 首页请求爆料列表
 * 
 */
public class QueryBoomListReq     extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * The argument order is kept in Param's constructor. Note that type is a String while hotType
	 * is an int, so the two go out as a JSON string and a JSON number respectively.
	 */
	public QueryBoomListReq(int action , long lastRecordDate,String cityCode,String type,int hotType) {
		param = new Param( action,   lastRecordDate,cityCode, type,hotType);
	}
	
	class Param   implements Serializable {
		@Expose
		public int action;
		@Expose
		public long lastRecordDate;   //loadMore 上一次请求的时间
		@Expose
		public String cityCode; 
		@Expose
		public String type; 
		@Expose
		public int hotType; 
			
		public Param(int action , long lastRecordDate,
				String cityCode, String type,int hotType) {
			this.action= action;
			this.lastRecordDate= lastRecordDate;
			this.cityCode=cityCode;
			this.type=type;
			this.hotType=hotType;
		}
	}

}
