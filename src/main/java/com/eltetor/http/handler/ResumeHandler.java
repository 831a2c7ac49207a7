/*
 * Parses the user resume query and records the outcome in an LMessage, with a code check that
 * accepts two success values. The failure hooks ignore the code and print fixed texts.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * Parses the user resume query (URL_QUERY_USER_RESUME) into ResumeResp. "000000" and "000004"
 * both count as success; a user without a resume gets a null data.
 */
public class ResumeHandler extends MHandler {
    /**
     * The switch has a case only for this code; any other method value leaves the message empty.
     */
    public static final int URL_QUERY_USER_RESUME = 15000;

    public ResumeHandler(LActivity activity) {
        super(activity);
    }

    public ResumeHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException {
        LMessage msg = new LMessage();
        switch (method) {
            case URL_QUERY_USER_RESUME:
                ResumeResp response = JsonUtils.fromJson(json, ResumeResp.class);
                // "000004" is treated exactly like "000000": both set arg1 to 0 and leave str
                // unset, so arg1 alone cannot tell them apart, but the attached reply still holds
                // base.code.
                if ("000000".equals(response.base.code) || "000004".equals(response.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(response.base.msg);
                }
                // Attached after the branch, whatever the code.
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
