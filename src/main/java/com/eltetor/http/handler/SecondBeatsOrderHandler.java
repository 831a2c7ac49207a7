/*
 * Turns the JSON reply for request code URL_ORDER_LIST into an LMessage. onParse deserializes the
 * reply into SecondBeatsOrderResp through JsonUtils, sets arg1 to 0 when base.code is "000000" and
 * otherwise copies base.msg into the message string. In either case it attaches the parsed object.
 * The other overrides are MHandler's failure and stop hooks; each passes a fixed text to T.ss or
 * L.i and ignores the request code.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsOrderResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SecondBeatsOrderHandler extends MHandler {
    /**
     * Request code that onParse switches on; any other code falls through the switch and returns
     * an LMessage with nothing set.
     */
    public static final int URL_ORDER_LIST = 15056;

    public SecondBeatsOrderHandler(LActivity activity) {
        super(activity);
    }

    public SecondBeatsOrderHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case URL_ORDER_LIST:
                SecondBeatsOrderResp order_list = JsonUtils.fromJson(json, SecondBeatsOrderResp.class);
                // The literal comes first, so a null code takes the else branch instead of
                // throwing.
                if ("000000".equals(order_list.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(order_list.base.msg);
                }
                // The response is attached on both branches, so a caller can read its fields even
                // when the code did not match.
                msg.setObj(order_list);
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
