/*
 * Parses the reply to the COUPON_CATEGORY_COUNT request into an LMessage carrying a
 * CouponCountResp. Two base codes are accepted here: "000000" and "000004" both set arg1 to 0, and
 * any other code puts base.msg into the message string. The failure callbacks pass fixed Chinese
 * notices to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CouponCountResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CouponCountHandler extends MHandler
{

    public static final int COUPON_CATEGORY_COUNT = 13028;

    public CouponCountHandler(LFragment frg)
    {
        super(frg);
    }

    public CouponCountHandler(LActivity act)
    {
        super(act);
    }

    @Override
    public LMessage onParse(final String json, final int what) throws LLoginException, JSONException, LLoginException
    {
        return parseJson(json, what);
    }

    private LMessage parseJson(final String json, final int what) throws JSONException, LLoginException
    {
        CouponCountResp resp = null;
        LMessage msg = new LMessage();
        // Without a default case, any other what returns an empty LMessage.
        switch (what) {
            case COUPON_CATEGORY_COUNT:
                resp = JsonUtils.fromJson(json, CouponCountResp.class);
                // Example: a reply whose base.code is "000004" takes the arg1 = 0 branch and gets
                // no message string, exactly like "000000".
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
