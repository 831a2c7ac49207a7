/*
 * One comment with author, content, target object, time, praise count and display flags. Fields
 * marked @Expose map to serialized data, while _id, reply, isV, isFirst, isGood, isShowAll, type
 * and the commented-object fields are plain local state. getTypeInt and getPraiseCntInt turn
 * string fields into ints with fallbacks.
 */
package com.eltetor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评论实体类
 */
public class CommentBean implements Serializable {


	private static final long serialVersionUID = -5869116624911673146L;
	
	@Expose
	private String commentId;
	
	/**
	 * userName defaults to empty, so it reads as "" rather than null until set.
	 */
	@Expose
	public String userName = "";

	@Expose
	public String userImage;

	@Expose
	public String uid;

	private String _id;

	@Expose
	public String harContent;

	@Expose
	public String comment;

	@Expose
	public String objectId;

	@Expose
	public String createdTime;
	
	@Expose
	public Long seqence;

	@Expose
	private boolean reward;
	private boolean reply = false;
	
	@Expose
	public int num;
	
	public int isV;
	
	@Expose
	public String praiseCnt;
	
	public boolean isFirst = false;
	
	public boolean isGood = false;

	/**
	 * TYPE_HOT and TYPE_NEW are int codes; TYPE_HOT is also the fallback that getTypeInt writes
	 * for an empty type.
	 */
	public static final int TYPE_HOT = 0;
	public static final int TYPE_NEW = 1;
	
	public boolean isShowAll=false;

	
	/**
	 * 普通新闻
	 */
	public static final String TYPE_NORMAL = "5";
	/**
	 * 爆料
	 */
	public static final String TYPE_BOOM = "6";
	/**
	 * 趣闻
	 */
	public static final String TYPE_FUNNY = "7";
	/**
	 * 美女图片
	 */
	public static final String TYPE_BEAUTIFUL = "8";
	/**
	 * 段子
	 */
	public static final String TYPE_JOKE = "9";
	
	/**
	 * 视频新闻评论
	 */
	public static final String TYPE_VIDEO = "20";
	/**
	 * 视频广场+直播广场评论
	 */
	public static final String TYPE_LIVE_HOSITY = "21";


	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * reply starts false and is not exposed, unlike reward.
	 */
	public boolean isReply() {
		return reply;
	}


	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public int getIsV() {
		return isV;
	}

	public void setIsV(int isV) {
		this.isV = isV;
	}

	public boolean isReward() {
		return reward;
	}

	public void setReward(boolean reward) {
		this.reward = reward;
	}

	public String type;

	
	public String getType() {
		return type;
	}

	/**
	 * An empty or null type is first rewritten to "0", so the call changes the field. Any other
	 * text must be a whole number or parseInt throws NumberFormatException, e.g. "21" gives 21.
	 */
	public int getTypeInt() {
		if(TextUtils.isEmpty(type)){
			type = TYPE_HOT+"";
		}
		 return Integer.parseInt(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Long getSeqence() {
		return seqence;
	}

	public void setSeqence(Long seqence) {
		this.seqence = seqence;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getHarContent() {
		return harContent;
	}

	public void setHarContent(String harContent) {
		this.harContent = harContent;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getPraiseCnt() {
		return praiseCnt;
	}
	
	/**
	 * Null or empty gives 0 and "12" gives 12; non-numeric text throws NumberFormatException.
	 */
	public int getPraiseCntInt(){
		if(TextUtils.isEmpty(this.praiseCnt)){
			return 0;
		}else{
			
			return Integer.parseInt(this.praiseCnt);
		}
	}

	public void setPraiseCnt(String praiseCnt) {
		this.praiseCnt = praiseCnt;
	}
	/**
	 * Stores the count as its decimal string, so 5 becomes "5" and reads back through
	 * getPraiseCntInt as 5.
	 */
	public void setPraiseCntInt(int praiseCnt) {
		this.praiseCnt = praiseCnt+"";
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}



	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	/**
	 * Defaults are "-1" and empty, so a comment that targets nothing reports id "-1".
	 */
	private String commentObjectId = "-1";
	private String commentObjectName = "";

	public String getCommentObjectId() {
		// A null set through the setter still reads as "-1".
		return commentObjectId == null ? "-1" : commentObjectId;
	}

	public void setCommentObjectId(String commentObjectId) {
		this.commentObjectId = commentObjectId;
	}

	public String getCommentObjectName() {
		return commentObjectName;
	}

	public void setCommentObjectName(String commentObjectName) {
		this.commentObjectName = commentObjectName;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * commentedContent starts empty rather than null.
	 */
	private String commentedContent = "";

	public String getCommentedContent() {
		return commentedContent;
	}

	public void setCommentedContent(String commentedContent) {
		this.commentedContent = commentedContent;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
