/*
 * Parses coupon replies into an LMessage for two request codes: QUERY_COUPON_LIST builds a
 * CouponListResp and QUERY_COUPON_SINGLE a SingleCouponListResp. Each branch sets arg1 to 0 when
 * base.code is "000000" or "000003", otherwise stores base.msg as the message string, and attaches
 * the parsed object either way. The list response is also kept in a field of the handler, while
 * the single response lives only in the message. Failure callbacks pass fixed Chinese notices to
 * T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CouponListResp;
import com.eltetor.http.response.SingleCouponListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CouponHandler extends MHandler {
    public static final int QUERY_COUPON_LIST = 2002;

    public static final int QUERY_COUPON_SINGLE = 2003;

    /**
     * Holds the most recent list response parsed by this instance; each QUERY_COUPON_LIST reply
     * overwrites it, and QUERY_COUPON_SINGLE leaves it unchanged.
     */
    private CouponListResp resp = null;

    public CouponHandler(LActivity act) {
        super(act);
    }

    public CouponHandler(LFragment frg) {
        super(frg);
    }

    @Override
    public LMessage onParse(final String json, final int what) throws LLoginException, JSONException, Exception {
        return parseJson(json, what);
    }

    private LMessage parseJson(final String json, final int what) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {

            case QUERY_COUPON_LIST:// 优惠券列表
                resp = JsonUtils.fromJson(json, CouponListResp.class);
                if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            case QUERY_COUPON_SINGLE:// 查询 单个可用的优惠券
                SingleCouponListResp scr = JsonUtils.fromJson(json, SingleCouponListResp.class);
                if ("000000".equals(scr.base.code) || "000003".equals(scr.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(scr.base.msg);
                }
                msg.setObj(scr);
                break;
           
        }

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
