/*
 * Creates a live room: param carries a title, an int type, a cover and a boolean.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我要发布-创建直播间
 */
public class LiveCreatReq extends CommonRequest implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles.
	 */
	private static final long serialVersionUID = -3106512996297161500L;
	@Expose
	public Param param;

	/**
	 * Callers pass the boolean as flag, but inside Param it is stored in field b.
	 */
	public LiveCreatReq(String name, int type, String cover, boolean flag) {
		param = new Param(name, type, cover, flag);
	}
	
	class Param implements Serializable{
		private static final long serialVersionUID = 2783876129934436801L;
		@Expose
		public String name;					//直播标题
		@Expose
		public int type;					//类型
		@Expose
		public String cover;				//封面图片
		@Expose
		public boolean b;					//序列化为 JSON 键 "b"
		public Param(String name, int type, String cover, boolean flag) {
			this.name = name;
			this.type = type;
			this.cover = cover;
			this.b = flag;
		}
	}
}
