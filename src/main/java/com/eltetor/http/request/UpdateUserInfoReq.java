/*
 * Updates one profile field: the integer type picks which field, and content carries the new
 * value, or an address id when type is 1.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserInfoReq extends CommonRequest implements Serializable {

	private static final long serialVersionUID = 8751280366966166968L;
	@Expose
	public Param param;

	class Param implements Serializable {
		private static final long serialVersionUID = 5942110799269981714L;
		@Expose
		public int type;// 1常用地址 2个性签名 3生日 4昵称 5性别
		@Expose
		public String content;// 当type=1常用地址时，这里传用户地址的id，type=2去掉头尾空格会判断是否>30个字和是否空，否则提示用户，传个性签名

		public Param(int type, String content) {
			this.type = type;
			this.content = content;
		}
	}

	/**
	 * Content is stored as given, with no trimming here.
	 */
	public UpdateUserInfoReq(int type, String content) {
		param = new Param(type, content);
	}
}
