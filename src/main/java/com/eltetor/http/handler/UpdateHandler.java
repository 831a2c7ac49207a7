/*
 * Parses the reply for UPDATE_APK into an UpdateResp and reports the outcome in an LMessage.
 * parseJson accepts three base.code values: UPDATE_RESP_NEEDUPDATE, UPDATE_RESP_NOTNEEDUPDATE and
 * UPDATE_RESP_NEWUSER. Any of these sets arg1 to 0; any other code sets arg1 to 1 and copies
 * base.msg into the string. There is only an LActivity constructor, so this handler cannot be
 * built from a fragment. The hooks below pass fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.UpdateResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class UpdateHandler extends MHandler {

    /**
     * Codes accepted by parseJson; each is compared as a string against base.code.
     */
    public static final String UPDATE_RESP_NOTNEEDUPDATE = "1000101";
    public static final String UPDATE_RESP_NEEDUPDATE = "000000";
    public static final String UPDATE_RESP_NEWUSER = "1000103";
    /**
     * Request code parseJson switches on; any other code returns an empty LMessage.
     */
    public static final int UPDATE_APK = 10001;

    public UpdateHandler(LActivity activity) {
        super(activity);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
        return parseJson(json, method);
    }

    private LMessage parseJson(String json, int method) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case UPDATE_APK:
                UpdateResp update = JsonUtils.fromJson(json, UpdateResp.class);
                // For example, "1000103" matches the third test and sets arg1 to 0, while
                // "1000102" matches none and takes the else branch.
                if (UPDATE_RESP_NEEDUPDATE.equals(update.base.code)
                        || UPDATE_RESP_NOTNEEDUPDATE.equals(update.base.code)
                        || UPDATE_RESP_NEWUSER.equals(update.base.code)) {
                    msg.setArg1(0);
                } else {
                    // Unlike the other branch, failure sets an explicit flag of 1, so callers can
                    // tell the outcomes apart by arg1 alone.
                    msg.setArg1(1);
                    msg.setStr(update.base.msg);
                }
                // Attached for every code, so the update fields remain readable whichever branch
                // ran.
                msg.setObj(update);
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
