/*
 * Serves four personal-center requests with one parse routine: the switch only chooses the reply
 * class, and a single shared check of base.code then fills the LMessage. The failure hooks print
 * fixed texts and ignore the request code.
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
import com.eltetor.http.response.PersonalCenterBoomResp;
import com.eltetor.http.response.PersonalCenterCommentResp;
import com.eltetor.http.response.PersonalCenterHeadResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 个人中心: the header, the user's comments and tip-offs, and reporting the user. Each request
 * code is parsed into its own response; "000000" is success.
 */
public class PersonalCenterHandler extends MHandler {
    /**
     * Consecutive codes 13001 to 13004; any other value reaches the default branch.
     */
    public static final int QUERY_HEAD = 13001;
    public static final int QUERY_COMMENT = 13002;
    public static final int QUERY_BOOM = 13003;
    public static final int REPORT_USER = 13004;

    public PersonalCenterHandler(LActivity activity) {
        super(activity);
    }

    public PersonalCenterHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
        LMessage msg = new LMessage();
        // Typed as CommonResponse<?> so that every reply subclass fits, and base is read the same
        // way for all of them.
        CommonResponse<?> resp;
        switch (method) {
            case QUERY_HEAD:
                resp = JsonUtils.fromJson(json, PersonalCenterHeadResp.class);
                break;
            case QUERY_COMMENT:
                resp = JsonUtils.fromJson(json, PersonalCenterCommentResp.class);
                break;
            case QUERY_BOOM:
                resp = JsonUtils.fromJson(json, PersonalCenterBoomResp.class);
                break;
            case REPORT_USER:
                // The report reply is parsed only as the raw base CommonResponse, with no typed
                // payload.
                resp = JsonUtils.fromJson(json, CommonResponse.class);
                break;
            // Returns early with an empty message, which also keeps resp definitely assigned
            // before the code check below.
            default:
                return msg;
        }
        // For example, a QUERY_COMMENT reply with a non-success code still reaches setObj, with
        // base.msg in str and arg1 unset.
        if ("000000".equals(resp.base.code)) {
            msg.setArg1(0);
        } else {
            msg.setStr(resp.base.msg);
        }
        msg.setObj(resp);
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
