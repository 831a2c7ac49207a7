/*
 * Turns the JSON reply of the request identified by URL_INTEGRAL_PAY into an LMessage. onParse
 * hands the raw string to parseJson, which deserializes an IntegralPayResp through JsonUtils and
 * reports success by setting arg1 to 0 when base.code is "000000"; otherwise it copies base.msg
 * into str. The parsed response is attached as obj in both cases so the receiver can read it. The
 * failure hooks each pass one fixed Chinese message to T.ss, and onStop passes one to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IntegralPayResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class IntegralPayHandler extends MHandler {
    public IntegralPayHandler(LActivity activity) {
        super(activity);
    }

    public IntegralPayHandler(LFragment fragment) {
        super(fragment);
    }

    public LMessage onParse(String result, int resultCode) throws LLoginException, JSONException, LLoginException {
        return this.parseJson(result, resultCode);
    }

    /**
     * Only the response's base.code is inspected here. For resultCode 13060 and code "000000",
     * arg1 becomes 0 and str is left untouched. For any other code, str gets base.msg and arg1 is
     * never assigned, so it keeps LMessage's initial value.
     */
    private LMessage parseJson(String result, int resultCode) throws org.json.JSONException, com.ZalvoLix.exception.LLoginException {
        LMessage msg = new LMessage();
        // Any resultCode other than URL_INTEGRAL_PAY returns an LMessage with nothing set.
        switch(resultCode) {
            case URL_INTEGRAL_PAY:
                IntegralPayResp resp = JsonUtils.fromJson(result, IntegralPayResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }

                // Set outside the if/else so a failed reply still carries the full response
                // object.
                msg.setObj(resp);
                break;
        }

        return msg;
    }

    protected void onNetWorkExc(int resultCode) {
        T.ss("网络请求发现异常");
    }

    protected void onParseExc(int resultCode) {
        T.ss("数据解析发现异常");
    }

    protected void onLoginError(int resultCode) {
        T.ss("自动登录错误异常");
    }

    protected void onLoginNone(int resultCode) {
        T.ss("用户并未存有登录帐号异常");
    }

    protected void onOtherExc(int resultCode) {
        T.ss("其它异常");
    }

    protected void onStop(int resultCode) {
        L.i("线程停止");
    }

    /**
     * The only resultCode that parseJson recognises; a request sent with another code gets an
     * empty LMessage back.
     */
    public static final int URL_INTEGRAL_PAY = 13060;
}
