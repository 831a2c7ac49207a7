/*
 * Builds the body for registering an account. A phone number, password and two code strings are
 * copied into a nested Param that Gson serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegisterReq extends CommonRequest implements Serializable {
	/**
	 * This fixed serialization id keeps Java-serialized copies readable while the fields stay
	 * compatible; Param below keeps its own id for the same reason.
	 */
	private static final long serialVersionUID = -1616857654751347454L;

	@Expose
	public Param param;

	/**
	 * validCode and code are both Strings and must stay in this order. A swap compiles but sends
	 * each value under the other's key.
	 */
	public RegisterReq(String phone, String pwd, String validCode, String code) {
		param = new Param(phone , pwd, validCode, code);
	}
	
	class Param  implements Serializable {
		private static final long serialVersionUID = -5099855970194191836L;

		@Expose
		public String phone;
		
		@Expose
		public String pwd;

		@Expose
		public String validCode;
		
		@Expose
		public String code;
			
		public Param(String phone, String pwd, String validCode, String code) {
			this.phone= phone;
			this.pwd= pwd;
			this.validCode= validCode;		
			this.code= code;		
		}
	}

}
