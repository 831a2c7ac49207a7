/*
 * Parses the reply to the INTEGRATION_MALL request directly in onParse into an LMessage holding an
 * IntegralMallResp. Before parsing, the raw JSON is written to the Android debug log under a fixed
 * tag. Base codes "000000" and "000004" both set arg1 to 0; other codes put base.msg into the
 * message string, and the response object is attached either way. Failure callbacks pass fixed
 * Chinese notices to T.ss.
 */
package com.eltetor.http.handler;

import android.util.Log;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IntegralMallResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * @Package: com.eltetor.http.handler
 * @ClassName: IntegralMallHandler
 * @Description: 查询积分商城
 */
public class IntegralMallHandler extends MHandler {
    public static final int INTEGRATION_MALL = 13040;// 积分商城商品查询

    public IntegralMallHandler(LActivity act) {
        super(act);
    }

    public IntegralMallHandler(LFragment frg) {
        super(frg);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException, JSONException, LLoginException {
        IntegralMallResp resp = null;

        LMessage msg = new LMessage();
        // Unmatched what codes return an empty LMessage.
        switch (what) {
            case INTEGRATION_MALL:
                // Logs the whole reply body with Log.d before parsing, so the text reaches the
                // debug log even when parsing then throws.
                Log.d("jfdkd",json);
                resp = JsonUtils.fromJson(json, IntegralMallResp.class);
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
