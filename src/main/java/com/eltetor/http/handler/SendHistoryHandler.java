/*
 * Parses the reply for URL_QUERY_USER_RECORD into a SendHistoryResp and wraps it in an LMessage.
 * Unlike a single-code check, two base.code values, "000004" and "000000", both lead to arg1 being
 * set to 0. Any other code leaves arg1 unset and copies base.msg into the message string. The
 * remaining overrides pass fixed texts to T.ss or L.i without looking at the request code.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SendHistoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SendHistoryHandler extends MHandler {
    /**
     * Request code matched in onParse; any other value skips the switch and returns an empty
     * LMessage.
     */
    public static final int URL_QUERY_USER_RECORD = 160000;

    public SendHistoryHandler(LActivity activity) {
        super(activity);
    }

    public SendHistoryHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case URL_QUERY_USER_RECORD:
                SendHistoryResp response = JsonUtils.fromJson(json, SendHistoryResp.class);
                // Both codes count as a match. For example, "000004" sets arg1 to 0 with no
                // string, while "000009" stores base.msg and leaves arg1 alone. A null code
                // matches neither literal and goes to the else branch.
                if ("000004".equals(response.base.code)
                        || "000000".equals(response.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(response.base.msg);
                }
                // The response is attached on both branches.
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
