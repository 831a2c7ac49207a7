/*
 * Builds the request body for adding or cancelling a follow of a media account. The constructor
 * packs the account's id, name, parent id and action code into a nested Param, and that Param is
 * the only field of this class marked @Expose for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 收藏和取消收藏请求参数
 * 
 */
public class MediaAttationReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * The values are stored as given, with no null or range checks, so an action other than 0 or 1
	 * is sent unchanged.
	 */
	public MediaAttationReq(String id, String
			name, String parentId, int action) {
		param = new Param(id, name, parentId,  action);
	}

	class Param implements Serializable {
		@Expose
		public String id; // 媒体号id
		@Expose
		public String name; // 媒体号名称
		@Expose
		public String parentId; // 媒体号parentId
		@Expose
		public int action;   //0添加1取消
		public Param(String id, String name, String parentId, int action) {
			this.id = id;
			this.name= name;
			this.parentId= parentId;
			this.action = action;
		}
	}

}
