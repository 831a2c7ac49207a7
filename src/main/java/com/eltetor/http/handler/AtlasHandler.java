/*
 * Parses the gallery detail reply and reports success through arg1, with a fixed text for each
 * MHandler failure hook. The request code arrives as method in onParse and as requestCode in the
 * hooks, which never read it.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.AtlasResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 图集详情: parses the gallery detail reply into an {@link AtlasResp} (arg1 0 on "000000").
 */
public class AtlasHandler extends MHandler {
    /**
     * The one code onParse handles; for example, method 13041 skips parsing and returns an
     * LMessage with nothing set.
     */
    public static final int ATLAS_DETAIL = 13042;

    public AtlasHandler(LActivity activity) {
        super(activity);
    }

    public AtlasHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
        LMessage msg = new LMessage();
        if (method == ATLAS_DETAIL) {
            AtlasResp resp = JsonUtils.fromJson(json, AtlasResp.class);
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                // Any code other than "000000" leaves arg1 unset and puts base.msg into str.
                msg.setStr(resp.base.msg);
            }
            // Attached on both paths, so the caller always receives the parsed AtlasResp.
            msg.setObj(resp);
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
