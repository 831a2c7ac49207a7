/*
 * Parses the reply to a resume-related request into an LMessage, doing the JSON work directly in
 * onParse with no helper. For code 17000 the text becomes a WriteResumeResp, and, unlike the
 * sibling handlers, two base codes count as success. Only an LActivity constructor exists, so this
 * handler cannot be built from an LFragment. The failure callbacks pass fixed messages to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.WriteResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 投递简历
 */
public class WriteResumeHandler extends MHandler {


    public static final int URL_QUERY_USER_SEND = 17000;


    public WriteResumeHandler(LActivity activity) {
        super(activity);
    }

    @Override
    public LMessage onParse(String s, int arg1) throws LLoginException, JSONException, LLoginException {
        LMessage lMessage = new LMessage();
        // An arg1 other than URL_QUERY_USER_SEND skips the switch, and an empty LMessage is
        // returned.
        switch (arg1){
            case URL_QUERY_USER_SEND:
                WriteResumeResp writeResumeResp = JsonUtils.fromJson(s, WriteResumeResp.class);
                // Both "000000" and "000004" set arg1 to 0 and leave str unset, so a caller can
                // tell them apart only by reading base.code on obj; any other code copies base.msg
                // into str.
                if("000000".equals(writeResumeResp.base.code) || "000004".equals(writeResumeResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(writeResumeResp.base.msg);
                }
                lMessage.setObj(writeResumeResp);
                break;
        }
        return lMessage;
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
