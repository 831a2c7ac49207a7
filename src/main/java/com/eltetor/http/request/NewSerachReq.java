/*
 * Request for a paged search list. It holds a type code, a keyword, a page index and a page size
 * in a nested Param that is sent as the body.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 查询列表请求参数
 * 
 */
public class NewSerachReq    extends CommonRequest  implements Serializable {

	@Expose
	public Param param;

	/**
	 * type comes first here and in Param's constructor, even though Param declares type last.
	 * Assignment is by name, so declaration order does not matter.
	 */
	public NewSerachReq(int type,String word,int page,int count) {
		param = new Param(type,word,page,count);
	}

	class Param implements Serializable {
		@Expose
		public String word; // 搜索关键字
		@Expose
		public int page;   //页面的索引
		@Expose
		public int count;   //每页的数量
		@Expose
		public int type;

		public Param(int type,String word,int page,int count) {
			this.word = word;
			this.page= page;
			this.count= count;
			this.type= type;
		}
	}
}
