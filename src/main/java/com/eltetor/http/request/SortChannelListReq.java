/*
 * Submits the user's channel order by turning a list of ChannelItem beans into Channel entries of
 * id and name, kept in input order in the exposed param list.
 */
package com.eltetor.http.request;

import com.eltetor.bean.ChannelItem;
import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import proguard.annotation.KeepClassMembers;

/**
 * 提交栏目排序
 *
 * 
 */
@KeepClassMembers
public class SortChannelListReq extends CommonRequest implements Serializable {

	@Expose
	public List<Channel> param;
	public class Channel implements Serializable {
		@Expose
		public String channelId;
		@Expose
		public String channelName;

		public Channel(String channelId, String channelName) {
			this.channelId = channelId;
			this.channelName = channelName;
		}
		
	}
	
	public SortChannelListReq(List<ChannelItem> channelItems) {
		// For a null or empty input the list is never created, so param stays null rather than
		// becoming an empty list.
		if (channelItems != null && !channelItems.isEmpty()) {
			param = new LinkedList<SortChannelListReq.Channel>();
			for (ChannelItem item : channelItems) {
				Channel channel = new Channel(item.getId(), item.getChannelName());
				param.add(channel);
			}
		}
	}
}
