/*
 * Login request through a third-party platform: the platform code, its token and a user id are
 * nested in Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 第三方登陆
 *
 */
public class ThirdPlatLoginReq extends CommonRequest implements Serializable{
	private static final long serialVersionUID = -3106512996297161500L;
	@Expose
	public Param param;
	
	/**
	 * These three constants are the values callers pass as type, matching the codes listed on
	 * Param.type.
	 */
	public static final int THIRD_PLATFORM_WEIBO = 0;
	public static final int THIRD_PLATFORM_WEIXIN = 1;
	public static final int THIRD_PLATFORM_QQ = 2;
	
	class Param implements Serializable{
		private static final long serialVersionUID = 2783876129934436801L;
		@Expose
		public int type;// 第三方类型 0 微博;1微信;2QQ;
		@Expose
		public String token;// 第三方token || wx_openid
		@Expose
		public String uid;// 微信unionid

		public Param(int type, String token, String uid) {
			this.type = type;
			this.token = token;
			this.uid = uid;
		}
	}
	
	public ThirdPlatLoginReq(int type, String token, String uid){
		param = new Param(type, token,uid);
	}
}
