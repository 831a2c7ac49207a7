/*
 * Logs in by sending a password and a login name in param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 登陆
 */
public class LoginReq extends CommonRequest implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles.
	 */
	private static final long serialVersionUID = -3106512996297161500L;
	@Expose
	public Param param;

	/**
	 * The password comes first, then the login name; both are Strings, so swapping them still
	 * compiles.
	 */
	public LoginReq(String pwd, String loginName) {
		param = new Param(pwd, loginName);
	}
	
	class Param implements Serializable{
		private static final long serialVersionUID = 2783876129934436801L;
		@Expose
		public String pwd;			//密码
		@Expose
		public String loginName;	//手机号
		public Param(String pwd, String loginName) {
			this.pwd = pwd;
			this.loginName = loginName;
		}
	}
}
