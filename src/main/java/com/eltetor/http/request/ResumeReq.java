/*
 * Request body carrying a single user id, nested in Param and kept in the exposed param field for
 * serialization.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResumeReq extends CommonRequest implements Serializable{
	@Expose
	public Param param;

	
	class Param implements Serializable{
		@Expose
		public String uid;

		public Param(String uid) {
			this.uid = uid;
		}
	}
	
	public ResumeReq(String uid){
		this.param = new Param(uid);
	}
}
