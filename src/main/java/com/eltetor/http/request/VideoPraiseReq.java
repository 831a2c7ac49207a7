/*
 * Likes or cancels a like on a video by id; the same request serves both, switched by the type
 * code in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoPraiseReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String videoId;// 视频ID
		@Expose
		public int type;// 0 点赞 1 取消点赞

		public Param(String videoId, int type) {
			this.videoId = videoId;
			this.type = type;
		}
	}

	public VideoPraiseReq(String videoId, int type) {
		param = new Param(videoId, type);
	}
}
