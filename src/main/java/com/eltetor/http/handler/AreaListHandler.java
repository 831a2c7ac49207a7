/*
 * Parses the reply to the area and business-district query into AreaListResp and wraps the outcome
 * in an LMessage. The other overrides answer MHandler's failure hooks with fixed texts passed to
 * T.ss, and the stop hook with a line passed to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.AreaListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 说明：   区域及商圈查询
 */
public class AreaListHandler extends MHandler {

    /**
     * Only this request code is parsed; any other what returns the fresh LMessage untouched.
     */
    public static final int QUERY_AREA_LIST = 13023; // 区域列表查询

    public AreaListHandler(LActivity activity) {
        super(activity);
    }

    public AreaListHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, Exception {
        LMessage msg = new LMessage();
        if (what == QUERY_AREA_LIST) {
            AreaListResp resp = JsonUtils.fromJson(data, AreaListResp.class);
            // Only "000000" is success (arg1 0); otherwise str holds the server message.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // Set outside the success check, so a caller reading obj gets the reply even when str
            // holds an error.
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        // The text reads "network request found an exception"; it is the same for every request
        // code because the argument is ignored.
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
