/*
 * Parses the reply to request LIVE_UP_DATA. Because that reply needs only its base status, it uses
 * the generic CommonResponse rather than a dedicated response class. parseJson sets arg1 to 0 when
 * base.code is "000000", otherwise copies base.msg into str, and attaches the response as obj. The
 * overridden hooks pass fixed Chinese messages to T.ss for network, parse, login and other errors,
 * and onStop passes one to L.i.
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

public class LiveUpdataHandler extends MHandler {
    public LiveUpdataHandler(LActivity activity) {
        super(activity);
    }

    public LiveUpdataHandler(LFragment fragment) {
        super(fragment);
    }

    public LMessage onParse(String result, int resultCode) throws LLoginException, JSONException, LLoginException {
        return this.parseJson(result, resultCode);
    }

    /**
     * For resultCode 80010, success is judged only by base.code; str is filled only on failure, so
     * a non-null str means the server rejected the update.
     */
    private LMessage parseJson(String result, int resultCode) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch(resultCode) {
            case LIVE_UP_DATA:
                CommonResponse response = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(response.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(response.base.msg);
                }

                // Attached on both outcomes so the caller can still read base.
                msg.setObj(response);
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
     * parseJson ignores every other resultCode and returns an empty LMessage.
     */
    public static final int LIVE_UP_DATA = 80010;

}
