/*
 * Parses the reply to the INTEGRATION_MALL_EXHIBITION request directly in onParse into an LMessage
 * holding an IntegralMallExhibitionResp. Base codes "000000" and "000004" both set arg1 to 0; any
 * other code puts base.msg into the message string, and the response object is attached in either
 * case. Failure callbacks pass fixed Chinese notices to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IntegralMallExhibitionResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * @Package: com.eltetor.http.handler
 * @ClassName: IntegralMallExhibitionHandler
 * @Description: 查询积分商城陈列列表
 */
public class IntegralMallExhibitionHandler extends MHandler {
    public static final int INTEGRATION_MALL_EXHIBITION = 13041;// 积分商城商品陈列列表查询

    public IntegralMallExhibitionHandler(LActivity act) {
        super(act);
    }

    public IntegralMallExhibitionHandler(LFragment frg) {
        super(frg);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException, JSONException, LLoginException {
        IntegralMallExhibitionResp resp = null;

        LMessage msg = new LMessage();
        // Any other what skips the switch body and returns an empty LMessage.
        switch (what) {
            case INTEGRATION_MALL_EXHIBITION:
                resp = JsonUtils.fromJson(json, IntegralMallExhibitionResp.class);
                // Example: base.code "000004" sets arg1 to 0 and leaves the message string unset,
                // while "000001" leaves arg1 untouched and copies base.msg.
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
