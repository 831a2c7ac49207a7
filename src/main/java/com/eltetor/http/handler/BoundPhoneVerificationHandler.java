/*
 * Parses the reply to the phone-binding verification request BOUND_PHONE_VERIFICATION (code 13037)
 * into an LMessage. The JSON is read as a BoundPhoneVerificationResp, and the same rule as the
 * phone-binding handler applies: "000000" or "000004" gives arg1 0, and anything else stores
 * base.msg as the message string. The response object is attached either way, and the remaining
 * overrides pass fixed texts to T.ss or L.i for each error kind.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.BoundPhoneVerificationResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class BoundPhoneVerificationHandler extends MHandler {

    /**
     * This is the only value matched in onParse. An unmatched what returns an LMessage on which no
     * setter was called.
     */
    public static final int BOUND_PHONE_VERIFICATION = 13037;

    public BoundPhoneVerificationHandler(LActivity activity) {
        super(activity);
    }

    public BoundPhoneVerificationHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();

        switch (what) {
            case BOUND_PHONE_VERIFICATION:
                BoundPhoneVerificationResp res = JsonUtils.fromJson(data, BoundPhoneVerificationResp.class);
                if ("000000".equals(res.base.code) ||
                        "000004".equals(res.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(res.base.msg);
                }

                msg.setObj(res);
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
