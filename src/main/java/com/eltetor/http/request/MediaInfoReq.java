/*
 * Request for the media items inside one media account. It carries only that account's internal
 * id, wrapped in a nested Param that is marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 媒体内部里面的媒体资讯请求参数
 *
 * 
 */
public class MediaInfoReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public MediaInfoReq(String id) {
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
