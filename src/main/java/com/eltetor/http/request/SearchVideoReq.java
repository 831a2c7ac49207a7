/*
 * Search request that packs keyword, page number, page size and search type into one Param object
 * held by the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: SearchVideoReq
 */
public class SearchVideoReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {

		@Expose
		public String word;// 关键词
		@Expose
		public int page;// 页码
		@Expose
		public int count;// 每页记录数
		@Expose
		public int type;//搜索类型，1用户，3频道

		public Param(int type, String word, int page, int count) {
			this.word = word;
			this.page = page;
			this.count = count;
			this.type = type;
		}

	}

	/**
	 * Argument order is type first, then word, page and count; Param stores each under the
	 * matching name without checks.
	 */
	public SearchVideoReq(int type, String word, int page, int count) {
		param = new Param(type, word, page, count);
	}

}
