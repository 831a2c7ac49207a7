/*
 * Parses replies for two live-room requests, LIVE_CREAT and LIVE_APPOINT, which share one response
 * type, LiveCreatResp. parseJson chooses the case by resultCode, deserializes the JSON, marks
 * success with arg1 = 0 when base.code is "000000" or copies base.msg into str otherwise, and
 * attaches the response as obj. The two cases differ only in that LIVE_APPOINT first passes the
 * raw reply to LogUtils.e. The error hooks pass fixed Chinese messages to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.LiveCreatResp;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LogUtils;

import org.json.JSONException;

public class LiveCreatHandler extends MHandler {
    public LiveCreatHandler(LActivity activity) {
        super(activity);
    }

    public LiveCreatHandler(LFragment fragment) {
        super(fragment);
    }

    public LMessage onParse(String result, int resultCode) throws LLoginException, JSONException, LLoginException {
        return this.parseJson(result, resultCode);
    }

    private LMessage parseJson(String result, int resultCode) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Declared before the switch so both cases can assign the same variable without
        // redeclaring it in the shared switch scope.
        LiveCreatResp resp;
        switch(resultCode) {
            case LIVE_APPOINT:
                // Logs the unparsed JSON under the tag "LIVE_APPOINT" before deserializing, so the
                // raw reply is recorded even if parsing then throws.
                LogUtils.e("LIVE_APPOINT",result);
                resp = JsonUtils.fromJson(result, LiveCreatResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }

                msg.setObj(resp);
                break;
            // Same parsing as LIVE_APPOINT without the log call. For resultCode 23025 and code
            // "000000", arg1 = 0; otherwise str = base.msg.
            case LIVE_CREAT:
                resp = JsonUtils.fromJson(result, LiveCreatResp.class);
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

    /**
     * Both constants select a case in parseJson; any other resultCode returns an empty LMessage.
     */
    public static final int LIVE_CREAT = 23025;
    public static final int LIVE_APPOINT = 23030;

}
