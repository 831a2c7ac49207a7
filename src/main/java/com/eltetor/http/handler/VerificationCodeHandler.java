/*
 * Parses the JSON reply to a verification code request into an LMessage. The constructors forward
 * an activity or fragment to MHandler. onParse reads a VerificationCodeResp only for
 * VERIFICATION_CODE. The exception hooks ignore the request type and pass fixed texts to T.ss or
 * L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.VerificationCodeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 验证码Handler
 */
public class VerificationCodeHandler extends MHandler {

    /**
     * The only request type onParse parses; others return an empty LMessage.
     */
    public static final int VERIFICATION_CODE = 13038;

    public VerificationCodeHandler(LActivity activity) {
        super(activity);
    }

    public VerificationCodeHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        if (requestType == VERIFICATION_CODE) {
            VerificationCodeResp resp = JsonUtils.fromJson(str, VerificationCodeResp.class);
            // Codes "000000" and "000004" both set arg1 to 0. Any other code leaves arg1 unset and
            // copies base.msg to str. For example, "000004" gives arg1 = 0 with no str.
            if (("000000".equals(resp.base.code))
                    || ("000004".equals(resp.base.code))) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // The parsed reply is attached on both branches, so a caller can read it even when the
            // code reports failure.
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is not consulted in any of these hooks.
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int requestType) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int requestType) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int requestType) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int requestType) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int requestType) {
        L.i("线程停止");
    }
}
