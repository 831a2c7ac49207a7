/*
 * Converts the reply of request LIVE_ISCOLLECTION into an LMessage. onParse delegates to
 * parseJson, which builds an IsCollectionResp with JsonUtils. If base.code equals "000000" it sets
 * arg1 to 0; otherwise it sets str to base.msg. In both cases the response is attached as obj. The
 * overridden hooks for network, parse, login and other errors each pass a fixed Chinese message to
 * T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IsCollectionResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class IsCollectionHandler extends MHandler {
    public IsCollectionHandler(LActivity activity) {
        super(activity);
    }

    public IsCollectionHandler(LFragment fragment) {
        super(fragment);
    }

    public LMessage onParse(String result, int resultCode) throws LLoginException, JSONException, LLoginException {
        return this.parseJson(result, resultCode);
    }

    /**
     * For resultCode 80002 and code "000000" the result is arg1 = 0 plus obj. For any other code,
     * the result is str = base.msg plus obj. An unknown resultCode yields an untouched LMessage.
     */
    private LMessage parseJson(String result, int resultCode) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch(resultCode) {
            case LIVE_ISCOLLECTION:
                IsCollectionResp resp = JsonUtils.fromJson(result, IsCollectionResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }

                // Kept outside the branch so the caller can inspect the response body even when
                // the server reported failure.
                msg.setObj(resp);
                break;
        }

        return msg;
    }

    @Override
    protected void onNetWorkExc(int resultCode) {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int resultCode) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int resultCode) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int resultCode) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int resultCode) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int resultCode) {
        L.i("线程停止");
    }
    public static final int LIVE_ISCOLLECTION = 80002;
}
