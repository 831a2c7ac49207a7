/*
 * Parses the JSON reply to a user code request into an LMessage. Unlike most of its sibling
 * handlers, it can only be built from an LActivity. onParse forwards to parseJson, which reads a
 * UserCodeResp only for USER_CODE. The exception hooks ignore the request type, so every request
 * gets the same text.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserCodeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 用户码handler
 */
public class UserCodeHandler extends MHandler {
    /**
     * This is the only request type parseJson handles; any other value yields a message with no
     * arg1, str or object set.
     */
    public static final int USER_CODE = 13010;


    public UserCodeHandler(LActivity activity) {
        super(activity);
    }

    /**
     * handler解析
     */
    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, Exception {
        // Kept as a thin wrapper so the parsing logic lives in one private method.
        return parseJson(str, requestType);
    }

    /**
     * 解析json
     *
     * @param str         http响应的数据
     * @param requestType 解析的类型
     * @return LMessage
     */
    private LMessage parseJson(String str, int requestType) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        if (requestType == USER_CODE) {
            UserCodeResp resp = JsonUtils.fromJson(str, UserCodeResp.class);
            // "000000" sets arg1 to 0. For example, code "000002" leaves arg1 unset and puts
            // base.msg into str. Comparing from the literal keeps a null code on the failure path.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // Attached regardless of the code, so failure replies still carry the parsed body.
            msg.setObj(resp);
        }
        return msg;
    }

    /**
     * 网络请求异常
     */
    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is not consulted here or in the hooks below.
        T.ss("网络请求发现异常");
    }

    /**
     * 数据解析异常
     */
    @Override
    protected void onParseExc(int requestType) {
        T.ss("数据解析发现异常");
    }

    /**
     * 自动登录错误异常
     */
    @Override
    protected void onLoginError(int requestType) {
        T.ss("自动登录错误异常");
    }

    /**
     * 用户并未存有登录帐号异常
     */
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
