/*
 * Request sent with one video id, wrapped in Param and held by the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoLookReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String videoId;// 视频id

		public Param(String videoId) {
			this.videoId = videoId;
		}
	}

	public VideoLookReq(String videoId) {
		param = new Param(videoId);
	}
}
