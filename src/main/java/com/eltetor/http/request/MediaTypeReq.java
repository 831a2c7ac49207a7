/*
 * Request for the list of media types available in a city. Its only payload is a nested Param
 * holding the city code.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 类说明 ： 媒体类型请求参数
 * 
 */
public class MediaTypeReq  extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	public MediaTypeReq(String cityCode) {
		param = new Param(cityCode);
	}

	class Param implements Serializable {
		@Expose
		public String cityCode; // 城市code
		public Param(String cityCode) {
			this.cityCode= cityCode;
		}
	}

}
