/*
 * Builds the request for the user's replies list, paged by a timestamp string that the constructor
 * wraps in a nested Param object held by the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: ReplyMeReq
 * @Description: TODO(我的->我的回复)
 */
public class ReplyMeReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable{

		@Expose
		public String lastRecordDate;// 最后一条信息时间

		public Param(String lastRecordDate) {
			this.lastRecordDate = lastRecordDate;
		}
	}

	public ReplyMeReq(String lastRecordDate){
		param = new Param(lastRecordDate);
	}
}
