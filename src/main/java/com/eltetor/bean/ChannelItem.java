/*
 * Describes one news channel: its id, name, whether it is fixed, how it loads, its type code, and
 * optional server-supplied images and second-level channels. Type codes come as matching String
 * and int constant pairs. orderId and selected are local state not marked @Expose.
 */
package com.eltetor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import proguard.annotation.KeepClassMembers;

/**
 * 栏目实体类
 */
@KeepClassMembers
public class ChannelItem implements Serializable {

	private static final long serialVersionUID = 7426471433694312116L;

	/**
	 * 栏目对应ID
	 */
	@Expose
	public String id;
	/**
	 * 栏目对应NAME
	 */
	@Expose
	public String channelName;
	/**
	 * 栏目是否固定
	 */
	@Expose
	public Integer isFixed;
	/**
	 * 栏目在整体中的排序顺序 rank
	 */
	public Integer orderId;
	/**
	 * 栏目是否选中
	 */
	public Integer selected;
	/**
	 * 栏目加载方式
	 */
	@Expose
	public int loadFixed;

	/**
	 * 栏目所属类型
	 */
	@Expose
	public int type;

	/**
	 * 栏目背景图片（来源于服务器端）
	 */
	@Expose
	private String bgImgeUrl;
	
	/**
	 * 栏目图标（来源于服务器端）
	 */
	@Expose
	private String imageUrl;
	
	/**
	 * 二级栏目（来源于服务器端）
	 */
	@Expose
	private List<ChannelItem> secondChannels;
	
	
	public String getBgImgeUrl() {
		return bgImgeUrl;
	}

	public void setBgImgeUrl(String bgImgeUrl) {
		this.bgImgeUrl = bgImgeUrl;
	}

	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * selected holds SELECTED_YES or SELECTED_NO.
	 */
	public static final int SELECTED_YES = 1;// 栏目被选中
	public static final int SELECTED_NO = 0;// 栏目没有选中

	/**
	 * isFixed holds ISFIXED_YES or ISFIXED_NO.
	 */
	public static final int ISFIXED_YES = 1;// 栏目属于固定栏目
	public static final int ISFIXED_NO = 0;// 栏目不属于固定栏目

	/**
	 * 推荐
	 */
	public static final String TYPE_RECOMMEND = "0";
	/**
	 * Each int constant equals its String twin parsed, e.g. TYPE_LOCAL "1" and TYPE_LOCAL_INT 1,
	 * so a String code parses to the int stored in type.
	 */
	public static final int TYPE_RECOMMEND_INT = 0;
	/**
	 * 同城
	 */
	public static final String TYPE_LOCAL = "1";
	public static final int TYPE_LOCAL_INT = 1;
	/**
	 * 优惠
	 */
	public static final String TYPE_COUPON = "2";
	public static final int TYPE_COUPON_INT = 2;

	/**
	 * 趣闻
	 */
	public static final String TYPE_FUNNY = "3";
	public static final int TYPE_FUNNY_INT = 3;

	/**
	 * 段子
	 */
	public static final String TYPE_JOKE = "4";
	public static final int TYPE_JOKE_INT = 4;

	/**
	 * 美图
	 */
	public static final String TYPE_BEAUTIFUL = "5";
	public static final int TYPE_BEAUTIFUL_INT = 5;

	/**
	 * 分类
	 */
	public static final String TYPE_CATE = "6";
	public static final int TYPE_CATE_INT = 6;

	/**
	 * 视频
	 */
	public static final String TYPE_VIDEO = "7";
	public static final int TYPE_VIDEO_INT = 7;

	/**
	 * 自定义栏目
	 */
	public static final String TYPE_CUSTOM = "10";
	public static final int TYPE_CUSTOM_INT = 10;

	/**
	 * 惊喜
	 */
	public static final int TYPE_BOOM_INT = 11;
	
	/**
	 * 普通新闻
	 */
	public static final String TYPE_NORMAL = "9";
	/**
	 * TYPE_NORMAL is also the fallback string that getType4Int parses.
	 */
	public static final int TYPE_NORMAL_INT = 9;

	public ChannelItem() {
	}

	/**
	 * The int arguments are boxed into the Integer fields isFixed, orderId and selected; rank goes
	 * to orderId and select to selected. loadFixed stays 0 and the image fields stay null.
	 */
	public ChannelItem(String id, String name, int isFixed, int type, int rank,
			int select) {
		this.id = id;
		this.channelName = name;
		this.isFixed = isFixed;
		this.type = type;
		this.orderId = rank;
		this.selected = select;

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String name) {
		this.channelName = name;
	}

	public Integer getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(Integer isFixed) {
		this.isFixed = isFixed;
	}

	public int getType() {
		return type;
	}

	/**
	 * Converts type to its decimal string and back; an int always yields a non-empty string, so
	 * the result equals type, e.g. 7 gives 7.
	 */
	public int getType4Int() {
		if (!TextUtils.isEmpty(type + "")) {
			return Integer.parseInt(type + "");
		} else {
			return Integer.parseInt(TYPE_NORMAL);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	/**
	 * Overload of the Integer setter above; this one never stores null.
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	/**
	 * Prints only the core fields, not loadFixed, the image URLs or the child list.
	 */
	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", channelName=" + channelName + ", isFixed=" + isFixed+ ", type=" + type
				+ ", orderId=" + orderId + ", selected=" + selected + "]";
	}

	/**
	 * Null unless the server sent second-level channels; each child is a ChannelItem of its own.
	 */
	public List<ChannelItem> getSecondChannels() {
		return secondChannels;
	}

	public void setSecondChannels(List<ChannelItem> secondChannels) {
		this.secondChannels = secondChannels;
	}

	public int getLoadFixed() {
		return loadFixed;
	}

	public void setLoadFixed(int loadFixed) {
		this.loadFixed = loadFixed;
	}

	
	

}
