/*
 * Parses replies for two coupon requests into an LMessage, choosing the response type by the what
 * code: COUPON_CATEGORY_LIST yields a CouponResp and COUPON_DETAIL_LIST a CouponDetailResp. Both
 * branches set arg1 to 0 only when base.code is "000000", otherwise store base.msg as the message
 * string, and attach the parsed object in either case. The overrides for network, parse, login and
 * other failures each pass a fixed Chinese notice to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CouponDetailResp;
import com.eltetor.http.response.CouponResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 查询我的优惠券抵扣券接口
 */
public class CouponCateHandler extends MHandler
{
    public static final int COUPON_CATEGORY_LIST = 13026;
    public static final int COUPON_DETAIL_LIST = 13027;

    public CouponCateHandler(LFragment frg)
    {
        super(frg);
    }

    public CouponCateHandler(LActivity act)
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
        // Two locals are kept because each case fills a different response type; only one of them
        // is used per call.
        CouponResp resp = null;
        CouponDetailResp detailResp = null;
        LMessage msg = new LMessage();
        // The switch has no default, so an unknown what returns an LMessage with no arg1, string
        // or object set.
        switch(what){
            case COUPON_CATEGORY_LIST:
                resp = JsonUtils.fromJson(json, CouponResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            case COUPON_DETAIL_LIST:
                detailResp = JsonUtils.fromJson(json, CouponDetailResp.class);
                if ("000000".equals(detailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(detailResp.base.msg);
                }
                msg.setObj(detailResp);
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
