/*
 * Topic detail request carrying the topic id and, as a long, the time of the last post already
 * loaded, both nested in Param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: TopicDetailReq
 * @Description: 话题详情
 */
public class TopicDetailReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String topicId;// 话题ID
		@Expose
		public long lastRecordDate;// 帖子最后一条信息时间

		public Param(String topicId, long lastRecordDate) {
			this.topicId = topicId;
			this.lastRecordDate = lastRecordDate;
		}

	}

	public TopicDetailReq(String topicId, long lastRecordDate) {
		param = new Param(topicId, lastRecordDate);
	}
}
