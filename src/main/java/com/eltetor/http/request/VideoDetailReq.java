/*
 * Video detail request whose only value is the video id, nested in Param so it serializes under
 * the key param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: VideoDetailReq
 * @Description: TODO(视频详情)
 */
public class VideoDetailReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String videoId;// 视频ID

		public Param(String videoId) {
			this.videoId = videoId;
		}
	}

	public VideoDetailReq(String videoId) {
		param = new Param(videoId);
	}
}
