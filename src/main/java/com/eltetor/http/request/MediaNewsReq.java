/*
 * Builds the request for a channel's news list. The constructor passes city, channel id and name,
 * a type code, an action code, an offset and a sequence time straight into a nested Param. Param
 * is the one field of this class marked @Expose, so Gson sends it as the body.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 每个分类展示的详细信息资讯列表(获取栏目资讯)请求参数
 * 
 */
public class MediaNewsReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	/**
	 * Arguments reach Param in the same positional order. The inline scrolling note sits among
	 * these parameters, not beside a particular Param field.
	 */
	public MediaNewsReq( String cityCode,  String   channelId,
						 String  channelName,  int  type,  int action, int  offset,      // 0 -向下滑动获取 1向上滑动获取
						 long seqence) {
		param = new Param(  cityCode,   channelId,
				 channelName,   type,   action,  offset,
				 seqence);
	}

	class Param implements Serializable {
		@Expose
		public String cityCode; // 城市Id
		@Expose
		public String channelId; // 栏目id
		@Expose
		public String channelName; // 栏目name
		@Expose
		public int type;    //1头条 2 新闻.
		@Expose
		public int action;
		@Expose
        public int offset;       //偏移量
		@Expose
		public long seqence;   //传入软件创建时记录的时间
		public Param(String cityCode, String channelId,
					 String channelName, int type, int action, int offset,
					 long seqence) {
			this.cityCode = cityCode;
			this.channelId= channelId;
			this.channelName = channelName;
			this.type = type;
			this.action = action;
			this.offset = offset;
			this.seqence = seqence;
		}
	}

}
