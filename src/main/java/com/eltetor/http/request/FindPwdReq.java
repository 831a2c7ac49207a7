/*
 * Resets a password by sending the phone number, the new password and the verification code
 * together in param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 找回密码
 */
public class FindPwdReq extends CommonRequest implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles.
	 */
	private static final long serialVersionUID = -6384809626549503328L;
	@Expose
	public Param param;

	/**
	 * All three arguments are Strings in the order phone, newPwd, validCode; swapping any two
	 * still compiles.
	 */
	public FindPwdReq(String phone, String newPwd, String validCode) {
		param = new Param(phone, newPwd, validCode);
	}
	
	class Param implements Serializable{
		private static final long serialVersionUID = -5099855970194191836L;
		@Expose
		public String phone;			//手机号
		@Expose
		public String newPwd;			//新密码
		@Expose
		public String validCode;		//验证码
		public Param(String phone, String newPwd, String validCode) {
			this.phone = phone;
			this.newPwd = newPwd;
			this.validCode = validCode;
		}
	}
}
