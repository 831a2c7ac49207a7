/*
 * Parses the replies for two address request codes into an UpdateUserAddressResp inside an
 * LMessage. The two codes share one branch through case fall-through. base.code "000000" sets arg1
 * to 0; any other code stores base.msg as the string. The parsed object is attached either way. A
 * third constructor accepts an AddAddressAdapter besides the activity and fragment forms. The
 * hooks below pass fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UpdateUserAddressResp;
import com.eltetor.ui.adapter.AddAddressAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UpdateUserAddressHandler extends MHandler {

	public static final int URL_UPDATE_USER_ADDRESS = 13052;
	/**
	 * Falls through to the same parsing as the update code, so both replies must deserialize into
	 * UpdateUserAddressResp.
	 */
	public static final int URL_DELETE_USER_ADDRESS = 13053;

	public UpdateUserAddressHandler(LActivity activity) {
		super(activity);
	}

	public UpdateUserAddressHandler(LFragment fragment) {
		super(fragment);
	}

	/**
	 * Passes the adapter to the matching MHandler constructor, so an adapter can own the handler
	 * directly.
	 */
	public UpdateUserAddressHandler(AddAddressAdapter addAddressAdapter) {
		super(addAddressAdapter);
	}

	@Override
	public LMessage onParse(String json, int method) throws LLoginException,
			JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (method) {
		case URL_UPDATE_USER_ADDRESS:
		case URL_DELETE_USER_ADDRESS:
			UpdateUserAddressResp userAddres = JsonUtils.fromJson(json,
					UpdateUserAddressResp.class);
			// A null code fails this literal-first check and takes the else branch instead of
			// throwing.
			if ("000000".equals(userAddres.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(userAddres.base.msg);
			}
			msg.setObj(userAddres);
			break;
		}
		return msg;
	}

	@Override
	protected void onNetWorkExc(int requestCode) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestCode) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestCode) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestCode) {
		T.ss("用户并未存有登录帐号异常");
	}

	@Override
	protected void onOtherExc(int requestCode) {
		T.ss("其它异常");
	}

	@Override
	protected void onStop(int requestCode) {
		L.i("线程停止");
	}
}
