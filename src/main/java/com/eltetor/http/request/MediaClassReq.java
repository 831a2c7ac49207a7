/*
 * Builds the request for one category's news or video list. The constructor copies the city code,
 * channel id and paging timestamp into a nested Param, which Gson writes as the body.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 每个分类展示的详细信息(新闻或视频资讯列表)请求参数
 * 
 */
public class MediaClassReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * The three values go to Param in the same order. The two strings share a type, so swapping
	 * cityCode and channelId still compiles but sends wrong values.
	 */
	public MediaClassReq(String cityCode, String
			channelId, long lastRecordDate) {
		param = new Param(cityCode, channelId, lastRecordDate);
	}

	class Param implements Serializable {
		@Expose
		public String cityCode; // 城市Id
		@Expose
		public String channelId; // 栏目id
		@Expose
		public long lastRecordDate;   //第一次传默认值0，以后加载更多时传递上次返回对象list中最后一条的记录时间
		public Param(String cityCode, String channelId, long lastRecordDate) {
			this.cityCode = cityCode;
			this.channelId= channelId;
			this.lastRecordDate= lastRecordDate;
		}
	}

}
