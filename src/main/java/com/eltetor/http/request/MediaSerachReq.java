/*
 * Request for a media search by keyword within a city, paged by a record-time cursor. The three
 * constructor arguments are copied into a nested Param that Gson serializes.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 媒体搜索请求参数
 * 
 */
public class MediaSerachReq   extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * searchWord comes before cityCode. Both are strings, so mixing up their order still compiles
	 * but swaps what the server receives.
	 */
	public MediaSerachReq(String searchWord, String
			cityCode, long lastRecordDate) {
		param = new Param(searchWord, cityCode, lastRecordDate);
	}

	class Param implements Serializable {
		@Expose
		public String searchWord; // 搜索词汇
		@Expose
		public String cityCode; // 城市Id
		@Expose
		public long lastRecordDate;   //第一次传默认值0，以后加载更多时传递上次返回对象list中最后一条的记录时间
		public Param(String searchWord, String cityCode, long lastRecordDate) {
			this.searchWord = searchWord;
			this.cityCode= cityCode;
			this.lastRecordDate= lastRecordDate;
		}
	}

}
