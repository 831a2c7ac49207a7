/*
 * Parses the JSON body of a user address reply into an LMessage. The two constructors hand the
 * owning activity or fragment to MHandler. onParse reads a UserAddressResp only when the request
 * type is URL_USER_ADDRESS. The remaining overrides ignore the request type and pass a fixed text
 * to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UserAddressResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 用户地址handler
 */
public class UserAddressHandler extends MHandler {
    /**
     * Request type that onParse acts on; any other value returns a new LMessage with nothing set.
     */
    public static final int URL_USER_ADDRESS = 13050;

    public UserAddressHandler(LActivity activity) {
        super(activity);
    }

    public UserAddressHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        if (requestType == URL_USER_ADDRESS) {
            UserAddressResp resp = JsonUtils.fromJson(str, UserAddressResp.class);
            // Code "000000" counts as success and sets arg1 to 0. Any other code leaves arg1 unset
            // and copies the server msg into str. The literal comes first, so a null code falls to
            // the else branch instead of throwing.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // The response is attached on both branches, so a caller can inspect it even when the
            // code reports failure.
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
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
