/*
 * Request for a channel's news list keyed by an offset. The constructor passes action, offset,
 * city, channel id and name, and a type code positionally into a nested Param that Gson
 * serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 栏目列表请求参数
 * 
 */
public class QueryNewsListIntReq   extends CommonRequest   implements Serializable{

	@Expose
	public Param param;

	/**
	 * This has the same shape as QueryNewsListReq, except that the second value is named offset.
	 * It therefore goes out under the key offset rather than lastRecordDate.
	 */
	public QueryNewsListIntReq(int action , long offset,
			String cityCode, String channelId, String channelName, int type) {
		param = new Param( action,   offset,
				 cityCode,   channelId,   channelName,  type);
	}
	
	class Param   implements Serializable {
		@Expose
		public int action;
		@Expose
		public long offset;
		@Expose
		public String cityCode; 
		@Expose
		public String channelId; 
		@Expose
		public String channelName;
		@Expose
        public int type; //1栏目,2子项

		public Param(int action , long offset,
						 String cityCode, String channelId, String channelName, int type) {
			this.action= action;
			this.offset= offset;
			this.cityCode=cityCode;
			this.channelId=channelId;
			this.channelName=channelName;
			this.type=type;
		}
	}

}
