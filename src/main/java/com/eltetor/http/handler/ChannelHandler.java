/*
 * Maps replies to several channel requests onto LMessage objects, choosing the response class by
 * the what code. The sort request and both whole-list queries read an AllChannelListResp, channel
 * deletion reads a CommonResponse, the video category request reads a VideoCategoryResp, and the
 * followed-channel query reads a SubChannelListResp. Each branch treats base.code "000000" as
 * success with arg1 0, otherwise stores base.msg as the message string, and attaches the parsed
 * object. onParse only forwards to parseJson, and the remaining overrides pass fixed texts to T.ss
 * or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.SubChannelListResp;
import com.eltetor.http.response.VideoCategoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 频道相关
 */
public class ChannelHandler extends MHandler {

	/**
	 * Shares its branch with QUERY_ALL_CHANNEL_LIST, so the starting list and the full list both
	 * parse to an AllChannelListResp.
	 */
	public static final int QUERY_STRAT_CHANNEL_LIST = 3003; // 初始频道列表查询
	public static final int QUERY_ALL_CHANNEL_LIST = 3002; // 全部频道列表查询
	public static final int QUERY_SUB_CHANNEL_LIST = 3001; // 关注频道列表查询
	/**
	 * Parsed as a plain CommonResponse, not as one of the channel-list types.
	 */
	public static final int DEL_CUSTOM_CHANNEL = 13008;
	public static final int SORT_CHANNEL_LIST = 6002; // 频道排序
	public static final int VIDEO_CATEGORY = 13012; // 获取视频推荐分类频道

	public ChannelHandler(LActivity activity) {
		super(activity);
	}

	public ChannelHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String data, int what) throws LLoginException,
            JSONException, Exception {
		return parseJson(data, what);
	}

	/**
	 * JSON解析
	 */
	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		SubChannelListResp subChannelListResp = null;
		AllChannelListResp allChannelListResp = null;
		// Only one of these four locals is assigned per call, depending on the case taken.
		CommonResponse cr = null;
		VideoCategoryResp videoCategoryResp = null;
		LMessage msg = new LMessage();
		switch (what) {
		// Sorting reuses AllChannelListResp, and this branch repeats the logic of the list queries
		// below.
		case SORT_CHANNEL_LIST:
			allChannelListResp = JsonUtils.fromJson(data,
                    AllChannelListResp.class);
			if ("000000".equals(allChannelListResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(allChannelListResp.base.msg);
			}
			msg.setObj(allChannelListResp);
			break;
		case DEL_CUSTOM_CHANNEL:
			cr = JsonUtils.fromJson(data, CommonResponse.class);
			if ("000000".equals(cr.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(cr.base.msg);
			}
			msg.setObj(cr);
			break;
		case VIDEO_CATEGORY:
			videoCategoryResp = JsonUtils.fromJson(data, VideoCategoryResp.class);
			if ("000000".equals(videoCategoryResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(videoCategoryResp.base.msg);
			}
			msg.setObj(videoCategoryResp);
			break;
		case QUERY_SUB_CHANNEL_LIST:
			subChannelListResp = JsonUtils.fromJson(data,
                    SubChannelListResp.class);
			if ("000000".equals(subChannelListResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(subChannelListResp.base.msg);
			}
			msg.setObj(subChannelListResp);
			break;
		// Fall-through: codes 3002 and 3003 run the same parse, so one body covers both requests.
		case QUERY_ALL_CHANNEL_LIST:
		case QUERY_STRAT_CHANNEL_LIST:
			allChannelListResp = JsonUtils.fromJson(data,
                    AllChannelListResp.class);
			if ("000000".equals(allChannelListResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(allChannelListResp.base.msg);
			}
			msg.setObj(allChannelListResp);
			break;
		}

		// Unknown codes reach this point with no setter called on msg.
		return msg;
	}

	@Override
	protected void onNetWorkExc(int what) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int what) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int what) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int what) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int what) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int what) {
		L.i("线程停止");
	}

}
