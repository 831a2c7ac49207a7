/*
 * Parses an image-upload reply into an UploadImageResult and returns it in an LMessage. parseJson
 * ignores the request code entirely, so every reply this handler receives is parsed the same way.
 * arg1 is set to 0 only when result equals "success"; otherwise msg is copied into the string. The
 * object is attached in both cases. The hooks below pass fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.MHandler;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UploadImageHandler extends MHandler {

	public static final int UPLOAD_IMAGE_HANDLER = 6000;

	public UploadImageHandler(LActivity activity) {
		super(activity);
	}

	public UploadImageHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
		return parseJson(json, method);
	}

	/**
	 * No switch on type, so even codes other than UPLOAD_IMAGE_HANDLER are parsed as
	 * UploadImageResult.
	 */
	private LMessage parseJson(String json, int type) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		UploadImageResult object = JsonUtils.fromJson(json, UploadImageResult.class);
		// Checks the result field, not a base.code as the other handlers do; for example, "fail"
		// leaves arg1 unset and stores object.msg.
		if ("success".equals(object.result)) {
			msg.setArg1(0);
		} else {
			msg.setStr(object.msg);
		}
		msg.setObj(object);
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
