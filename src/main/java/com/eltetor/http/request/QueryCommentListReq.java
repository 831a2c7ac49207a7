/*
 * Request for a comment list on one object. It holds the object id, an object type code, a sort
 * code and a paging cursor, all Strings, in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 获取评论列表
 * 
 */
public class QueryCommentListReq    extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * type and commentType carry numeric codes but are Strings, so Gson writes them as JSON
	 * strings, for example "2" rather than 2. A null commentType is omitted from the JSON under
	 * Gson's default settings.
	 */
	public QueryCommentListReq(String objectId , String type, String commentType, String lastRecordDate) {
		param = new Param( objectId ,  type, commentType, lastRecordDate);
	}
	
	class Param   implements Serializable {
		@Expose
		public String objectId; // 对象Id
		@Expose
		public String type; // 类型 1:活动 2：资讯新闻 3：资讯视频 4：其他
		@Expose
		public String commentType; //  1 热度排序，默认值  2 时间排序
		@Expose
		public String lastRecordDate;
		
		public Param(String objectId , String type, String commentType, String lastRecordDate) {
			this.objectId= objectId;
			this.type= type;
			this.commentType= commentType;	
			this.lastRecordDate= lastRecordDate;		
		}
	}

}
