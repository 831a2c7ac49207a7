/*
 * Parses the JSON reply of request 20005 into a CommonResponse wrapped in an LMessage for the
 * MHandler base class. Each failure hook answers with a fixed message and ignores its argument.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.ui.adapter.ClassMediaAdapter;
import com.eltetor.ui.adapter.MediaAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 媒体-关注接口
 *
 */
public class MediaAttentionHandler extends MHandler {

    /**
     * Compared against bizId in onParse. Any other id reaches default and gets a new LMessage with
     * no fields set.
     */
    public static final int URL_QUERY_MEDIA_ATTATION = 20005;

    public MediaAttentionHandler(LActivity act) {
        super(act);
    }

    public MediaAttentionHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * Only this media handler can also be built for the two list adapters. Each constructor just
     * hands its owner to MHandler.
     */
    public MediaAttentionHandler(ClassMediaAdapter adapter) {
        super(adapter);
    }

    public MediaAttentionHandler(MediaAdapter adapter) {
        super(adapter);
    }

    @Override
    public LMessage onParse(String result, int bizId)
            throws LLoginException, JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (bizId) {
            case URL_QUERY_MEDIA_ATTATION:

                CommonResponse resp = JsonUtils.fromJson(result, CommonResponse.class);
                // Only "000000" counts as success here. So "000004", which the other media
                // handlers accept, does not set arg1 and copies resp.base.msg into str. Both resp
                // and resp.base are dereferenced without a check.
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);

                } else {
                    msg.setStr(resp.base.msg);
                }
                // Obj is attached on success and failure alike, so a caller can read the body of a
                // rejected reply.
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
