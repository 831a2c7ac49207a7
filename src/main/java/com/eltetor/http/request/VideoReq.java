/*
 * Request holding a single id string, wrapped in Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: VideoReq
 */
public class VideoReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String id;

		public Param(String id) {
			this.id = id;
		}
	}

	public VideoReq(String id) {
		param = new Param(id);
	}
}
