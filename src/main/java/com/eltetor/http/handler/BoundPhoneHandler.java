/*
 * Parses the reply to the phone-binding request BOUND_PHONE into an LMessage. The JSON becomes a
 * BoundPhoneResp, and the codes "000000" and "000004" both count as success and set arg1 to 0. Any
 * other code copies base.msg into the message string, and the parsed response is attached as obj
 * either way. Other request codes return a fresh LMessage that nothing has been set on.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.BoundPhoneResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 说明：绑定手机号
 */
public class BoundPhoneHandler extends MHandler {

    public static final int BOUND_PHONE = 13039;

    public BoundPhoneHandler(LActivity activity) {
        super(activity);
    }

    public BoundPhoneHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();

        switch (what) {
            case BOUND_PHONE:
                BoundPhoneResp res = JsonUtils.fromJson(data, BoundPhoneResp.class);
                // Two codes are accepted here, where most handlers accept only "000000". A null
                // code fails both equals calls and takes the else branch, where arg1 keeps
                // whatever value the new LMessage holds.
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
