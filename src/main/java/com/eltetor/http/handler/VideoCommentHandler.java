/*
 * Parses the JSON reply to a video comment request into an LMessage. onParse forwards to
 * parseJson, which acts only on VIDEO_COMMENT and reads the body as a plain CommonResponse. The
 * constructors pass an activity or fragment to MHandler, and the exception hooks ignore the
 * request type.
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
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 视频评论
 */
public class VideoCommentHandler extends MHandler {
    /**
     * The sole request type parseJson handles; any other returns an empty message.
     */
    public static final int VIDEO_COMMENT = 13018;

    public VideoCommentHandler(LActivity activity) {
        super(activity);
    }

    public VideoCommentHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        return parseJson(str, requestType);
    }

    private LMessage parseJson(String str, int requestType) throws JSONException, LLoginException {
        // Created up front so an unmatched request type still returns a non-null message.
        LMessage msg = new LMessage();

        if (requestType == VIDEO_COMMENT) {
            CommonResponse resp = JsonUtils.fromJson(str, CommonResponse.class);
            // "000000" sets arg1 to 0. Any other code leaves arg1 unset and stores base.msg in
            // str. For example, code "000009" yields str = base.msg with arg1 unchanged.
            if ("000000".equals(resp.base.code)) {
                msg.setArg1(0);
            } else {
                msg.setStr(resp.base.msg);
            }
            // The CommonResponse is attached on both branches.
            msg.setObj(resp);
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is unused in this and the following hooks.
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
