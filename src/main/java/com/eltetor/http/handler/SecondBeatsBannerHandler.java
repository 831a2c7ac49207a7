/*
 * Parses the banner reply of the 二元夺宝 section and signals success through arg1; the failure hooks
 * print fixed texts.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondBeatsBannerResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 二元夺宝banner: parses the reply of request 13046 into SecondBeatsBannerResp; other request codes give an empty message.
 */
public class SecondBeatsBannerHandler extends MHandler {

    /**
     * Sits beside 13047 and 13048, which the classification and goods handlers of the same section
     * use; each handler parses only its own code.
     */
    public static final int URL_SECOND_BEATS_BANNER = 13046;

    public SecondBeatsBannerHandler(LActivity activity) {
        super(activity);
    }

    public SecondBeatsBannerHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException, JSONException {
        LMessage msg = new LMessage();
        if (what == URL_SECOND_BEATS_BANNER) {
            SecondBeatsBannerResp resp = JsonUtils.fromJson(json, SecondBeatsBannerResp.class);
            // "000000" sets arg1 to 0; any other code copies base.msg into str and leaves arg1
            // unset.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // Set in both branches, so the banner reply reaches the caller either way.
            msg.setObj(resp);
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
