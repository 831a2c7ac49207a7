/*
 * Parses the server reply to the report request BOOM_REPORT into an LMessage. onParse forwards to
 * parseJson, which reads the JSON as a CommonRequest. A base.code of "000000" sets arg1 to 0, and
 * any other code copies base.msg into the message string. The parsed object is attached as obj in
 * both cases, and each error override passes a fixed text to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 爆料举报
 */
public class BoomReportHandler extends MHandler {
	/**
	 * Request code matched against the what argument in parseJson. Any other value returns the new
	 * LMessage with no setter called on it.
	 */
	public static final int BOOM_REPORT = 13022;

	public BoomReportHandler(LActivity activity) {
		super(activity);
	}

	public BoomReportHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String data, int what) throws LLoginException,
			JSONException, LLoginException {
		return parseJson(data, what);
	}

	private LMessage parseJson(String data, int what) throws JSONException,
			LLoginException {
		CommonRequest res = null;
		LMessage msg = new LMessage();
		switch (what) {
		case BOOM_REPORT:
			res = JsonUtils.fromJson(data, CommonRequest.class);
			// Putting the literal on the left means a null code takes the else branch instead of
			// throwing.
			if ("000000".equals(res.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(res.base.msg);
			}
			msg.setObj(res);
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
