/*
 * Parses the reply to the IS_CLOSE request (code 80001) as a CommonResponse and wraps it in an
 * LMessage. The raw reply is first written with android.util.Log at error level under the tag
 * "IS_CLOSE". A base.code of "000000" then sets arg1 to 0, while any other code stores base.msg as
 * the message string, and the response is attached as obj in both cases. Each error override
 * passes a fixed text to T.ss or L.i.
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
import com.eltetor.http.CommonResponse;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CloseHandler extends MHandler {

    public static final int IS_CLOSE = 80001;

    public CloseHandler(LActivity activity) {
        super(activity);
    }

    public CloseHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, LLoginException {
        return parseJson(data, what);
    }


    /**
     * JSON解析
     */
    private LMessage parseJson(String data, int what) throws JSONException, LLoginException {
        CommonResponse commonResponse = null;
        LMessage msg = new LMessage();
        switch (what) {
            case IS_CLOSE:
                // Logging runs before parsing, so the raw text is recorded even when the JSON
                // turns out to be malformed and fromJson throws.
                Log.e("IS_CLOSE", data);
                commonResponse = JsonUtils.fromJson(data, CommonResponse.class);
                // With the literal on the left, a null code takes the else branch rather than
                // throwing.
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commonResponse.base.msg);
                }
                msg.setObj(commonResponse);
                break;
        }


        // Other codes return the LMessage with no setter called.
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
