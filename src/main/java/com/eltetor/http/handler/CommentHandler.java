/*
 * Parses replies to comment requests into LMessage objects, and can be built from an activity, a
 * fragment or either of two adapters. The hot and newest comment-list queries are read as a
 * CommentListResp, kept in the resp field, and accept "000000" or "000003" as success. Posting a
 * comment or replying reads a CommentResp, and praise or tread reads a CommonResponse. Success
 * codes set arg1 to 0, and other codes put base.msg in the message string.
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
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.adapter.PersonalCenterBoomAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 评论相关
 */
public class CommentHandler extends MHandler {

	public static final int QUERY_COMMENT_LIST_HOT = 6000; // 热门评论
	public static final int QUERY_COMMENT_LIST_NEW = 6001; // 最新评论
	public static final int COMMENT = 6002; // 爆料评论
	public static final int COMMENT_TO_COMMENT = 6003; // 普通评论评论爆料
	public static final int PRAISE_OR_TRAMP = 6004; // 爆料赞或踩
    public static final int NEW_COMMENT_TO_COMMENT = 7003; // 新普通评论评论爆料
    public static final int NEW_TO_COMMENT = 7004; // 新普通评论评论爆料

	/**
	 * These string type codes sit alongside the request codes, but parseJson does not read them.
	 */
	public static final String TYPE_NEW = "1"; // 最新
	public static final String TYPE_HOT = "0"; // 热门
    public static final String TYPE_SORT = "2"; // 分类
    public static final String TYPE_BOOM = "6"; // 爆料
    public static final String TYPE_NEWS = "5"; // 新闻
    public static final String TYPE_ATLAS = "10"; // 图集
    public static final String TYPE_JOKE = "9"; // 笑话
    public static final String TYPE_BEAUTIFUL = "8"; // 美女
    public static final String TYPE_FUNNY = "7"; // 搞笑

	/**
	 * Instance state that every list parse overwrites, so it holds the most recent hot or newest
	 * list reply. The same object is also attached as obj.
	 */
	private CommentListResp resp = null;

	public CommentHandler(LActivity activity) {
		super(activity);
	}

	public CommentHandler(LFragment fragment) {
		super(fragment);
	}

    /**
     * Passes the adapter to the MHandler constructor of matching type, alongside the activity and
     * fragment forms.
     */
    public CommentHandler(BoomAdapter adapter) {
        super(adapter);
    }

    public CommentHandler(PersonalCenterBoomAdapter adapter) {
        super(adapter);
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

		CommentResp commentResp = null;
		CommonResponse cr = null;
		LMessage msg = new LMessage();
		switch (what) {
		// Hot and newest lists fall through to one parse. "000003" is accepted as success here in
		// addition to "000000", which no other branch in this switch does.
		case QUERY_COMMENT_LIST_HOT:
		case QUERY_COMMENT_LIST_NEW:
			resp = JsonUtils.fromJson(data, CommentListResp.class);
			if ("000000".equals(resp.base.code)
					|| "000003".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
        case COMMENT:
		case COMMENT_TO_COMMENT:
			commentResp = JsonUtils.fromJson(data, CommentResp.class);
			if ("000000".equals(commentResp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(commentResp.base.msg);
			}
			msg.setObj(commentResp);
			break;
        // Unlike the other branches, this one never calls setObj, so the caller gets only arg1 or
        // the message string.
        case PRAISE_OR_TRAMP:
			cr = JsonUtils.fromJson(data, CommonResponse.class);
			if ("000000".equals(cr.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(cr.base.msg);
			}
			break;
            // Codes 7003 and 7004 repeat the COMMENT branch's logic with CommentResp.
            case NEW_COMMENT_TO_COMMENT:
		    case NEW_TO_COMMENT:
                commentResp = JsonUtils.fromJson(data, CommentResp.class);
                if ("000000".equals(commentResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commentResp.base.msg);
                }
                msg.setObj(commentResp);
                break;
		}

		// A what that matches no case returns msg with no setter called.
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
