/*
 * Asks for a verification code for a phone number; the integer type is sent alongside it
 * unchanged, both nested in Param under param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: VerificationCodeReq
 * @Description: 验证码请求
 */
public class VerificationCodeReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String phone;// 手机号
		@Expose
		public int type;

		public Param(String phone, int type) {
			this.phone = phone;
			this.type = type;
		}
	}

	public VerificationCodeReq(String phone, int type) {
		param = new Param(phone, type);
	}
}
