/*
 * Requests the user's media list, paged by a long timestamp of the last record that the
 * constructor wraps in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserMediaReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public long lastRecordDate;//最后一条消息时间

		public Param(long lastRecordDate) {
			this.lastRecordDate = lastRecordDate;
		}
	}

	public UserMediaReq( long lastRecordDate) {
		param = new Param(lastRecordDate);
	}
}
