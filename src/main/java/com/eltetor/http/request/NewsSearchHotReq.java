/*
 * Request for hot search words. It sends only a long start index, in a nested Param, and the field
 * comment gives 0 as the value that starts from the server's first entry.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ：媒体热搜词汇请求参数
 * 
 */
public class NewsSearchHotReq     extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	public NewsSearchHotReq (long searchIndex) {
		param = new Param (searchIndex);
	}

	class Param implements Serializable {
		@Expose
		public long searchIndex;   //0默认从服务器的第一条取
		public Param(long searchIndex) {
			this.searchIndex= searchIndex;
		}
	}
}
