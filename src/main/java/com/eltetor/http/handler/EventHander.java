/*
 * Parses the reply to the QUERY_EVENT_LIST request into an LMessage holding an EventListResp,
 * setting arg1 to 0 when base.code is "000000" and otherwise storing base.msg as the message
 * string. This handler offers only an LActivity constructor. Failure callbacks pass fixed Chinese
 * notices to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.EventListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class EventHander extends MHandler {

	public static final int QUERY_EVENT_LIST = 2001;
	
	/**
	 * Keeps the last parsed event list on the instance; each QUERY_EVENT_LIST reply replaces it.
	 */
	private EventListResp resp = null;

	public EventHander(LActivity act) {
		super(act);
	}

	@Override
	public LMessage onParse(final String json, final int what)
			throws LLoginException, JSONException, Exception {
		return parseJson(json, what);
	}

	private LMessage parseJson(final String json, final int what)
			throws JSONException, LLoginException {
		LMessage msg = new LMessage();

		switch (what) {
		case QUERY_EVENT_LIST:
			resp = JsonUtils.fromJson(json, EventListResp.class);
			if ("000000".equals(resp.base.code) || "000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		// Other what codes return the fresh LMessage with nothing set.
		default:
			break;
		}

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
