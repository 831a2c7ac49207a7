/*
 * Request for the header data of a personal-center page. Its only payload is the user id inside a
 * nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PersonalCenterHeadReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public PersonalCenterHeadReq(String uid) {
		param = new Param(uid);
	}
	
	class Param   implements Serializable {
		@Expose
		public String uid;
		
		public Param(String uid) {
			this.uid= uid;
		}
	}

}
