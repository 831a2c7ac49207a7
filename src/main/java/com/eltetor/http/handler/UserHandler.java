/*
 * Parses the replies to the account requests into one LMessage per request: login, third-party
 * login, registration, auth code, password recovery, feedback, profile update, collections, push
 * registration id and invite code. onParse forwards to parseJson, which switches on the request
 * type constant to choose the response class and the success rule. Most branches set arg1 to 0 on
 * code "000000" and to 1 otherwise, and put the server msg in str on failure. Some branches attach
 * the parsed response; others only report status. The error hooks ignore the request type and pass
 * fixed texts to T.ss or L.i.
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
import com.eltetor.http.response.LoginResp;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 获取用户的handler
 */
public class UserHandler extends MHandler {
    /**
     * These constants select a branch in parseJson; LOGIN, THIRD_PLAT_LOGIN and REGISTER share one
     * branch.
     */
    public static final int LOGIN = 1001;
    public static final int THIRD_PLAT_LOGIN = 1002;
    public static final int GET_AUTH_CODE = 1003;
    public static final int REGISTER = 1004;
    //找回密码
    public static final int FIND_PWD = 1006;
    //提交意见反馈
    public static final int FEEDBACK = 1007;
    //修改个人信息
    public static final int UPDATE_USER_INFO = 1008;
    // 收藏
    public static final int QUERY_MY_COLLECTIONLIST = 1010;
    public static final int COLLECTNEWS = 1011;
    public static final int CANCEL_COLLECT = 1012;
    //保存极光推送注册id
    public static final int JPUSH_FIRST_REGISTRATIONID_LOGIN = 12004;
    //保存用户邀请码
    public static final int USER_SAVEIVITECODE = 12008;

    /**
     * Has a branch in parseJson that reads nothing, so the returned message stays empty.
     */
    public static final int DOWNLOAD_IMG = 99;

    public UserHandler(LActivity activity) {
        super(activity);
    }

    public UserHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, Exception {
        return parseJson(str, requestType);
    }

    private LMessage parseJson(String str, int requestType) throws JSONException, LLoginException {
        LMessage msg = new LMessage();

        // Declared once and reused by every branch that parses into CommonResponse.
        CommonResponse resp;
        switch (requestType) {
            // All three replies parse as LoginResp. arg1 is 0 for "000000" and 1 otherwise, and
            // the LoginResp is attached in both cases.
            case LOGIN:
            case THIRD_PLAT_LOGIN:
            case REGISTER:
                LoginResp loginResp = JsonUtils.fromJson(str, LoginResp.class);
                if ("000000".equals(loginResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(loginResp.base.msg);

                }
                msg.setObj(loginResp);
                break;

            // These four only report status: arg1 and, on failure, str are set, but setObj is
            // never called, so no response object travels with the message.
            case GET_AUTH_CODE:
            case FIND_PWD:
            case FEEDBACK:
            case UPDATE_USER_INFO:
                resp = JsonUtils.fromJson(str, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                break;

            // Returns the fresh message without reading str at all.
            case DOWNLOAD_IMG:
                break;
            // Same status check as the status-only branch, but the CommonResponse is also
            // attached.
            case JPUSH_FIRST_REGISTRATIONID_LOGIN:
                resp = JsonUtils.fromJson(str, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            // Handled exactly like the push registration branch: status plus the attached
            // CommonResponse.
            case USER_SAVEIVITECODE:
                resp = JsonUtils.fromJson(str, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            // Both "000000" and "000003" set arg1 to 0; any other code leaves arg1 unset rather
            // than setting it to 1. str receives base.msg on every path, so a success can carry a
            // message too. For example, "000003" gives arg1 = 0, str = base.msg, and the list
            // attached.
            case QUERY_MY_COLLECTIONLIST:
                NewsListResp newsListResp = JsonUtils.fromJson(str, NewsListResp.class);
                if ("000000".equals(newsListResp.base.code) || "000003".equals(newsListResp.base.code)) {
                    msg.setArg1(0);
                }
                msg.setStr(newsListResp.base.msg);
                msg.setObj(newsListResp);
                L.d("收藏数据成功");
                break;

            // Collect and cancel share the status-only handling: arg1 is 0 or 1, str is set on
            // failure, and no object is attached.
            case COLLECTNEWS:
            case CANCEL_COLLECT:
                resp = JsonUtils.fromJson(str, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }

                break;
            // Unlisted request types return the message unchanged.
            default:
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // None of these hooks uses requestType.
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
