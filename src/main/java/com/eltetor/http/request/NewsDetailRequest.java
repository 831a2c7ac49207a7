/*
 * Request for news details by a single id. The id is the only value, held in a nested Param that
 * Gson serializes.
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
public class NewsDetailRequest  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public NewsDetailRequest(String id) {
		param = new Param(id);
	}

	class Param implements Serializable {
		@Expose
		public String id; // 媒体号内部id
		public Param(String id) {
			this.id = id;
		}
	}

}
