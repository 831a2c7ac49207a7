/*
 * Request for a user's posts on the personal-center page. It is paged by a record-time cursor and
 * holds the user id and cursor in a nested Param marked for Gson.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 个人中心爆料请求类
 * 
 */
public class PersonalCenterBoomReq    extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * lastRecordDate is a boxed Long, so null is accepted. Under Gson's default settings a null is
	 * left out of the JSON rather than sent as 0.
	 */
	public PersonalCenterBoomReq(String uid  ,Long lastRecordDate) {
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
