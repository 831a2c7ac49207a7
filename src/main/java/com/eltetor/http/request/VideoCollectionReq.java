/*
 * Collects an item by id, where the integer type says which kind of item is collected, using the
 * codes listed on Param.type, both nested in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: VideoCollectionReq
 * @Description: TODO(收藏视频)
 */
public class VideoCollectionReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String videoId;// 视频ID
		@Expose
		public int type;// 0编辑器收藏 1公告收藏 2视频收藏

		public Param(String videoId, int type) {
			this.videoId = videoId;
			this.type = type;
		}
	}

	public VideoCollectionReq(String videoId, int type) {
		param = new Param(videoId, type);
	}
}
