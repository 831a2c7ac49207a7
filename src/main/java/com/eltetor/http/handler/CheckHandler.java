/*
 * Parses replies to three acceptance-check requests into LMessage objects. IS_CHECK is read as a
 * CheckStatusResp, while IS_CHECK_LIVE and CHECK_APPOINT_LIVE are both read as CheckTokenResp into
 * separate locals. In each branch, base.code "000000" sets arg1 to 0, any other code puts base.msg
 * in the message string, and the parsed object is attached as obj. onParse only forwards to
 * parseJson, and the error overrides pass fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CheckStatusResp;
import com.eltetor.http.response.CheckTokenResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CheckHandler extends MHandler {

    public static final int IS_CHECK = 23023;  //是否验收
    public static final int IS_CHECK_LIVE = 23024;  //是否验收直播
    public static final int CHECK_APPOINT_LIVE = 23026;  //验收预约直播

    public CheckHandler(LActivity activity) {
        super(activity);
    }

    public CheckHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, LLoginException {
        return parseJson(data, what);
    }

    /**
     * JSON解析
     */
    private LMessage parseJson(String data, int what) throws JSONException, LLoginException {
        // There is one local per branch; at most one is assigned in a call, and the others remain
        // null.
        CheckStatusResp checkStatusResp = null;
        CheckTokenResp checkTokenResp = null;
        CheckTokenResp checkAppointTokenResp = null;
        LMessage msg = new LMessage();
        switch (what) {
            case IS_CHECK:
                checkStatusResp = JsonUtils.fromJson(data, CheckStatusResp.class);
                // The literal comes first, so a null code lands in the else branch rather than
                // throwing.
                if ("000000".equals(checkStatusResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(checkStatusResp.base.msg);
                }
                msg.setObj(checkStatusResp);
                break;
            case IS_CHECK_LIVE:
                checkTokenResp = JsonUtils.fromJson(data, CheckTokenResp.class);
                if ("000000".equals(checkTokenResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(checkTokenResp.base.msg);
                }

                msg.setObj(checkTokenResp);
                break;
            case CHECK_APPOINT_LIVE:
                // Uses the same CheckTokenResp type as IS_CHECK_LIVE, so a caller tells the two
                // replies apart by the what code, not by the object's class.
                checkAppointTokenResp = JsonUtils.fromJson(data, CheckTokenResp.class);
                if ("000000".equals(checkAppointTokenResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(checkAppointTokenResp.base.msg);
                }

                msg.setObj(checkAppointTokenResp);
                break;
        }
        // A what outside the three codes returns the new LMessage with no setter called.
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
