/*
 * Parses the reply for URL_QUERY_USER_PUT into a SendResumeResp and returns it inside an LMessage.
 * A base.code of "000004" or "000000" sets arg1 to 0; any other code, including null, leaves arg1
 * unset and puts base.msg into the message string. The failure and stop hooks below ignore their
 * request code and pass a fixed text to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SendResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SendResumeHandler extends MHandler {
    /**
     * Only this request code is parsed; other codes return an LMessage with nothing set.
     */
    public static final int URL_QUERY_USER_PUT = 170000;

    public SendResumeHandler(LActivity activity) {
        super(activity);
    }

    public SendResumeHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case URL_QUERY_USER_PUT:
                SendResumeResp response = JsonUtils.fromJson(json, SendResumeResp.class);
                // Either literal counts as a match. Because the literals come first, a missing
                // code does not throw here but takes the else branch.
                if ("000004".equals(response.base.code)
                        || "000000".equals(response.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(response.base.msg);
                }
                // The object is attached regardless of the branch, so callers get the parsed
                // fields on both paths.
                msg.setObj(response);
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
