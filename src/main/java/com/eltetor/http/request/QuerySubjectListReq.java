/*
 * Request for the topics related to one news item. Its only payload is the news id in a nested
 * Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 关联专题列表请求参数
 * 
 */
public class QuerySubjectListReq   extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public QuerySubjectListReq(String newsId) {
		param = new Param( newsId);
	}
	
	class Param   implements Serializable {
		@Expose
		public String newsId;
		
		public Param(String newsId) {
			this.newsId= newsId;
		}
	}

}
