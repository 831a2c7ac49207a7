/*
 * Reports a video, sending its id, an integer report type and free text content, all nested in
 * Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoReportReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String videoId;
		@Expose
		public int type;
		@Expose
		public String content;

		public Param(String videoId, int type, String content) {
			this.videoId = videoId;
			this.type = type;
			this.content = content;
		}
	}

	public VideoReportReq(String videoId, int type, String content) {
		param = new Param(videoId, type, content);
	}
}
