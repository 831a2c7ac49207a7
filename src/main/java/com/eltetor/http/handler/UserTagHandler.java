/*
 * Parses the JSON reply to a request that adds a push tag into an LMessage. The constructors pass
 * the activity or fragment on to MHandler. onParse reads a UserTagResp only for JPUSH_TAG. The
 * error hooks ignore the request type and give the same text for every request.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserTagResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 标签handler
 */
public class UserTagHandler extends MHandler {
    /**
     * 加入极光标签
     */
    public static final int JPUSH_TAG = 13035;

    /**
     * Each constructor only forwards its owner to MHandler; the class keeps no state of its own.
     */
    public UserTagHandler(LActivity activity) {
        super(activity);
    }

    public UserTagHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Any other request type returns a new message with nothing set.
        if (requestType == JPUSH_TAG) {
            UserTagResp resp;
            resp = JsonUtils.fromJson(str, UserTagResp.class);
            // "000000" sets arg1 to 0. Any other code leaves arg1 unset and stores base.msg in
            // str. With the literal on the left, a null code is treated as failure rather than
            // throwing.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // Set after the branch, so the response is attached whether or not the code was
            // "000000".
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is unused here and in the hooks that follow.
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int requestType) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int requestType) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int requestType) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int requestType) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int requestType) {
        L.i("线程停止");
    }
}
