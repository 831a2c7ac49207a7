/*
 * Parses the reply to a video report request into an LMessage, using the same success rule as the
 * other handlers in this package. onParse delegates to parseJson, which for code 13015 reads the
 * text as a CommonRequest and checks base.code. A code of "000000" sets arg1 to 0, anything else
 * copies base.msg into str, and obj holds the parsed object either way. The failure callbacks pass
 * fixed messages to T.ss, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 举报视频
 */
public class VideoReportHandler extends MHandler {
    public static final int VIDEO_REPORT = 13015;

    public VideoReportHandler(LActivity activity) {
        super(activity);
    }

    public VideoReportHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String s, int arg1) throws LLoginException, JSONException, LLoginException {
        return parseJson(s, arg1);
    }

    private LMessage parseJson(String s, int arg1) throws JSONException, LLoginException {
        LMessage lMessage = new LMessage();
        // There is no default branch, so a reply for an unknown code returns a blank LMessage and
        // obj is filled only for VIDEO_REPORT.
        switch (arg1){
            case VIDEO_REPORT:
                CommonRequest videoReportResp = JsonUtils.fromJson(s, CommonRequest.class);
                if("000000".equals(videoReportResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(videoReportResp.base.msg);
                }
                lMessage.setObj(videoReportResp);
                break;
        }
        return lMessage;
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
