/*
 * Requests a verification code. param holds the phone number and a type string that picks the
 * purpose, normally one of the TYPE_ constants at the end of the class.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 获取验证码
 */
public class GetAuthCodeReq extends CommonRequest implements Serializable {
	private static final long serialVersionUID = 8751280366966166968L;
	@Expose
	public Param param;

	/**
	 * type is not checked against those constants, so any string passed is sent.
	 */
	public GetAuthCodeReq(String phone,String type) {
		param = new Param(phone,type);
	}
	
	class Param implements Serializable{
		private static final long serialVersionUID = 5942110799269981714L;
		@Expose
		public String phone;//手机号
		@Expose
		public String type;//类型
		public Param(String phone,String type) {
			this.phone = phone;
			this.type=type;
		}
	}

	/**
	 * Callers pass these constants as the type argument, and the literal values are sent
	 * unchanged, so editing one changes the request.
	 */
	public final static String TYPE_REGISTER="ijk123ijk";//注册
	public final static String TYPE_LOGIN="todayLogin";//登录
	public final static String TYPE_RESET_PWD="951plk951";//重置密码
}
