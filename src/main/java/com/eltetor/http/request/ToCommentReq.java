/*
 * Posts a comment or a reply on a post, article or video: Param carries the target id, the content
 * kind code, the comment-or-reply code, the parent comment id, the text and a last-record
 * timestamp.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ToCommentReq extends CommonRequest implements Serializable {

	@Expose
	public Param param;

	class Param implements Serializable {

		@Expose
		public String objectId;// 微头条id
		@Expose
		public int commentType;// 0:微头条 1:帖子 2:视频
		@Expose
		public int type;// 0:评论 1:回复
		@Expose
		public String commentId;// 评论 父级id
		@Expose
		public String content;// 评论内容
		@Expose
		public long lastRecordDate;// 最后信息时间

		public Param(String objectId, int commentType, int type, String commentId, String content, long lastRecordDate) {
			this.objectId = objectId;
			this.commentType = commentType;
			this.type = type;
			this.commentId = commentId;
			this.content = content;
			this.lastRecordDate = lastRecordDate;
		}
	}

	/**
	 * All six arguments are stored in Param in the same order with no checks.
	 */
	public ToCommentReq(String objectId, int commentType, int type, String commentId, String content, long lastRecordDate) {
		param = new Param(objectId, commentType, type, commentId, content, lastRecordDate);
	}
}
