/*
 * Request for one news item's details. It carries the news id and a type code, kept as a boxed
 * Integer, in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 新闻详情的请求参数
 *
 * 
 */
public class NewsDetailReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * type may be null. Under Gson's default settings a null Integer field is omitted from the
	 * JSON instead of being sent as 0.
	 */
	public NewsDetailReq(String newsId,Integer type) {
		param = new Param(newsId,type);
	}

	class Param implements Serializable {
		@Expose
		public String newsId; // 媒体号内部id
		@Expose
		public Integer type; // 新闻/秒拍
		public Param(String newsId,Integer type) {
			this.newsId = newsId;
			this.type = type;
		}
	}

}
