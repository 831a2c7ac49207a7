/*
 * Request for a customized channel's news list. It is paged by a record-time cursor and copies
 * action, cursor, city code, channel id and name, and a type code into a nested Param marked for
 * Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 定制获取栏目列表
 */
public class QueryNewsListReq  extends CommonRequest  implements Serializable{

	@Expose
	public Param param;

	/**
	 * Argument order matches Param's constructor. channelId and channelName are both Strings, so
	 * swapping them compiles but sends the name as the id.
	 */
	public QueryNewsListReq(int action , long lastRecordDate,
			String cityCode, String channelId, String channelName, int type) {
		param = new Param( action,   lastRecordDate,
				 cityCode,   channelId,   channelName,  type);
	}
	
	class Param   implements Serializable {
		@Expose
		public int action;
		@Expose
		public long lastRecordDate;   //loadMore 上一次请求的时间
		@Expose
		public String cityCode; 
		@Expose
		public String channelId; 
		@Expose
		public String channelName;
		@Expose
        public int type; //1栏目,0子项

		public Param(int action , long lastRecordDate,
						 String cityCode, String channelId, String channelName, int type) {
			this.action= action;
			this.lastRecordDate= lastRecordDate;
			this.cityCode=cityCode;
			this.channelId=channelId;
			this.channelName=channelName;
			this.type=type;
		}
	}

}
