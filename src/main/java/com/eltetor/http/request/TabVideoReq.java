/*
 * Video tab list request that carries an action code for refresh or load more, a timestamp
 * sequence and an id, all nested in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: TabVideoReq
 */
public class TabVideoReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public int action;// 0 刷新 1加载
		@Expose
		public long sequence;// 时间戳
		@Expose
		public String id;// 默认为空

		public Param(int action, long sequence, String id) {
			this.action = action;
			this.sequence = sequence;
			this.id = id;
		}

	}

	/**
	 * The parameter named acction is stored as Param.action.
	 */
	public TabVideoReq(int acction, long sequence, String id) {
		param = new Param(acction, sequence, id);
	}

}
