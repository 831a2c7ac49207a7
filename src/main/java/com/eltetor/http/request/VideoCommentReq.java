/*
 * Posts a comment on a video, sending the video id, the commenter's name and image, and the
 * comment text nested in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoCommentReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {

		@Expose
		public String videoId;
		@Expose
		public String userName;
		@Expose
		public String userImage;
		@Expose
		public String comment;

		public Param(String videoId, String userName, String userImage, String comment) {
			this.videoId = videoId;
			this.userName = userName;
			this.userImage = userImage;
			this.comment = comment;
		}
	}

	/**
	 * All four arguments are strings, so their order must match Param's or values land in the
	 * wrong fields.
	 */
	public VideoCommentReq(String videoId, String userName, String userImage, String comment) {
		param = new Param(videoId, userName, userImage, comment);
	}
}
