/*
 * Turns the JSON reply of request 20002 into a MediaClassResp carried by an LMessage, marking
 * success in arg1. Its failure hooks ignore their argument and pass fixed text to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.MediaClassResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 媒体-全部栏目查询接口
 *
 */
public class MediaClassHandler extends MHandler {
    /**
     * Matched against bizId in onParse. An unmatched id returns a fresh LMessage with nothing set.
     */
    public static final int URL_QUERY_MEDIA_CLASS = 20002;

    public MediaClassHandler(LActivity act) {
        super(act);
    }

    public MediaClassHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String result, int bizId)
            throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (bizId) {
            case URL_QUERY_MEDIA_CLASS:
                MediaClassResp resp = JsonUtils.fromJson(result, MediaClassResp.class);
                // Both "000000" and "000004" set arg1 to 0 and leave str unset. Another code, say
                // "100001", puts resp.base.msg into str instead. resp.base must be non-null here.
                if ("000000".equals(resp.base.code) || "000004".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                // Set in both branches, so obj always carries the parsed reply for this id.
                msg.setObj(resp);
                break;

            default:
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int state) {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int state) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int state) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int state) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int state) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int id) {
        L.i("线程停止");
    }
}
