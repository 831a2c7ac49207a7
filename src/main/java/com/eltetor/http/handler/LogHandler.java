/*
 * Parses replies for four fire-and-forget style requests, EXCETION_LOG, USER_RETENTION_LOG,
 * NEWS_DETAIL_CLICK and USER_LOCALSERVICECLICK, which all share the generic CommonResponse.
 * parseJson lets the four cases fall through to one body that deserializes into the instance field
 * resp, sets arg1 to 0 when base.code is "000000" or str to base.msg otherwise, and attaches resp
 * as obj. onParse declares a broad Exception in its throws clause. The error hooks pass fixed
 * Chinese messages to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class LogHandler extends MHandler {
    public LogHandler(LActivity activity) {
        super(activity);
    }

    public LogHandler(LFragment fragment) {
        super(fragment);
    }

    public LMessage onParse(String result, int resultCode) throws LLoginException, JSONException, Exception {
        return this.parseJson(result, resultCode);
    }

    private LMessage parseJson(String result, int resultCode) throws org.json.JSONException, com.ZalvoLix.exception.LLoginException {
        LMessage msg = new LMessage();
        switch(resultCode) {
            // The four labels have no statements between them, so each falls through to the same
            // parsing code. For example, resultCode 7002 and 11002 produce identical messages for
            // the same JSON.
            case EXCETION_LOG:
            case USER_RETENTION_LOG:
            case NEWS_DETAIL_CLICK:
            case USER_LOCALSERVICECLICK:
                // Assigns the field rather than a local, so resp keeps the most recently parsed
                // reply after the call returns and is overwritten by the next one.
                resp = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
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
    protected void onNetWorkExc(int resultCode) {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int resultCode) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int resultCode) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int resultCode) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int resultCode) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int resultCode) {
        L.i("线程停止");
    }

    public static final int NEWS_DETAIL_CLICK = 7001;
    public static final int EXCETION_LOG = 7002;
    public static final int USER_RETENTION_LOG = 7003;
    /**
     * Unlike the three 700x codes, this one is 11002; the switch treats it exactly like them.
     */
    public static final int USER_LOCALSERVICECLICK = 11002;
    /**
     * Written by every call to parseJson that hits one of the four cases; it stays null until the
     * first such reply is parsed.
     */
    CommonResponse resp;
}
