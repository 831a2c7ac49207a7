/*
 * Request for a user's comment list on the personal-center page. It holds a user id and a boxed
 * Long paging cursor in a nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 个人中心评论列表
 */
public class PersonalCenterCommentReq    extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * A null cursor is stored as is and omitted by Gson's default null handling. Pass 0 explicitly
	 * for the first page.
	 */
	public PersonalCenterCommentReq(String uid  ,Long lastRecordDate) {
		param = new Param(uid  ,lastRecordDate);
	}
	
	class Param   implements Serializable {
		@Expose
		public String uid;
		@Expose
		public Long lastRecordDate; // 0为第一次
			
		public Param(String uid  ,Long lastRecordDate) {
			this.uid= uid;
			this.lastRecordDate= lastRecordDate;
		}
	}

}
