/*
 * Parses the JSON reply to a user media query into an LMessage. Instances are built from an
 * activity or a fragment, which the constructors pass on to MHandler. onParse reads a
 * UserMediaResp only for URL_QUERY_USER_MEDIA. The other overrides ignore the request type and
 * pass fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserMediaResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 用户媒体handler
 */
public class UserMediaHandler extends MHandler {
    /**
     * The single request type onParse recognises; others get an empty message.
     */
    public static final int URL_QUERY_USER_MEDIA = 20000;

    public UserMediaHandler(LActivity activity) {
        super(activity);
    }

    public UserMediaHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        UserMediaResp resp;
        if (requestType == URL_QUERY_USER_MEDIA) {
            resp = JsonUtils.fromJson(str, UserMediaResp.class);
            // Both "000000" and "000004" are accepted as success. For example, code "000004"
            // yields arg1 = 0 with str unset, while "000001" leaves arg1 unset and puts base.msg
            // into str.
            if (("000000".equals(resp.base.code))
                    || ("000004".equals(resp.base.code))) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // Attached on every code, so callers get the parsed body even on failure.
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is ignored by each of these hooks.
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
