/*
 * Parses the reply to the URL_QUERY_USER_DELELT request directly in onParse into an LMessage
 * holding a DeleltResumeResp. Base codes "000000" and "000004" both set arg1 to 0; any other code
 * copies base.msg into the message string, and the response object is attached regardless. Each
 * failure callback passes a fixed Chinese notice to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.DeleltResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 删除用户简历
 */
public class DeleltResumeHandler extends MHandler {
    /**
     * Written in hexadecimal; the switch compares it as an ordinary int, so the caller must tag
     * the request with this same value.
     */
    public static final int URL_QUERY_USER_DELELT = 0X4650;
    public DeleltResumeHandler(LActivity act) {
        super(act);
    }
    public DeleltResumeHandler(LFragment frg) {
        super(frg);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException,
            JSONException, LLoginException {
        DeleltResumeResp resp = null;
        LMessage msg = new LMessage();
        switch (what) {

            case URL_QUERY_USER_DELELT:
                resp = JsonUtils.fromJson(json, DeleltResumeResp.class);
                if ("000000".equals(resp.base.code) || "000004".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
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
