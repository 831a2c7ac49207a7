/*
 * Parses the reply to the request tagged CONFIRM_ORDER_ROB into an LMessage. onParse hands the
 * JSON to parseJson, which builds a ConfirmOrderResp and sets arg1 to 0 only when base.code equals
 * "000000"; for any other code it carries base.msg as the message string. The other overrides
 * answer each failure kind of the MHandler base by passing a fixed Chinese notice to T.ss, and
 * onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.ConfirmOrderResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 确认订单的handler
 */
public class ConfirmOrderHandler extends MHandler
{
    public static final int CONFIRM_ORDER_ROB = 13054;

    public ConfirmOrderHandler(LActivity act)
    {
        super(act);
    }

    public ConfirmOrderHandler(LFragment frg)
    {
        super(frg);
    }

    @Override
    public LMessage onParse(final String json, final int what) throws LLoginException, JSONException, LLoginException
    {
        return parseJson(json, what);
    }

    private LMessage parseJson(final String json, final int what) throws JSONException, LLoginException
    {
        ConfirmOrderResp resp = null;
        LMessage msg = new LMessage();

        // Any what other than CONFIRM_ORDER_ROB falls to default and returns the new LMessage with
        // nothing set, so the request must be tagged with this code for its JSON to be read at
        // all.
        switch (what) {
            case CONFIRM_ORDER_ROB:
                resp = JsonUtils.fromJson(json, ConfirmOrderResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                // The response object is attached on both branches, so callers can read it even
                // when base.code is not "000000".
                msg.setObj(resp);
                break;

            default:
                break;
        }

        return msg;
    }

    @Override
    protected void onNetWorkExc(int what)
    {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int what)
    {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int what)
    {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int what)
    {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int what)
    {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int what)
    {
        L.i("线程停止");
    }
}
