/*
 * Parses the reply for URL_SECOND_BEATS_GOODS_DETAILS into a SecondDetailsResp and packs it into
 * an LMessage. When base.code is "000000", arg1 is set to 0; otherwise arg1 is left untouched and
 * base.msg becomes the message string. The hooks below only hand fixed Chinese texts to T.ss or
 * L.i, the same for every request code.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SecondDetailsResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SecondDetailsHandler extends MHandler {
    /**
     * Only this code is handled in onParse; an unmatched code yields an empty LMessage, with no
     * object attached and no flag set.
     */
    public static final int URL_SECOND_BEATS_GOODS_DETAILS = 13049;

    public SecondDetailsHandler(LActivity activity) {
        super(activity);
    }

    public SecondDetailsHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case URL_SECOND_BEATS_GOODS_DETAILS:
                SecondDetailsResp second_beats_detail = JsonUtils.fromJson(json,
                        SecondDetailsResp.class);
                // For example, a code of "000001" skips setArg1 and copies base.msg, while
                // "000000" sets arg1 to 0 and leaves the string unset.
                if ("000000".equals(second_beats_detail.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(second_beats_detail.base.msg);
                }
                // Set after the branch, so the parsed object travels with the message whichever
                // branch ran.
                msg.setObj(second_beats_detail);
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
