/*
 * Request for an image list. It carries a scroll action code, a String cursor and a default-or-hot
 * type code in a nested Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class QueryImageListReq   extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * The arguments arrive as action, lastRecordDate, type. Param declares them in a different
	 * order but assigns by name, so the JSON values still match their keys.
	 */
	public QueryImageListReq(int action ,
			String lastRecordDate,int type) {
		param = new Param( action,  lastRecordDate,type);
	}
	
	class Param  implements Serializable {
		@Expose
		public String lastRecordDate;
		@Expose
		public int type; // 0默认，1hot
		@Expose
		public int action; //0,向上滑动 1,向下滑动
		
		public Param(int action ,
				String lastRecordDate,int type) {
			this.lastRecordDate= lastRecordDate;
			this.type=type;
			this.action=action;		
		}
	}

}
