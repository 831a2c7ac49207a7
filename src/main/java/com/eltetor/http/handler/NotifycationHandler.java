/*
 * Handles four notice-related requests with one handler: onParse hands the body to parseJson,
 * which picks the reply class by request code, checks base.code and packs the result into an
 * LMessage. The four codes form the block 4002 to 4005. The remaining overrides answer MHandler's
 * failure hooks with fixed texts and ignore the code.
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
import com.eltetor.http.response.NotifyCountResp;
import com.eltetor.http.response.ReplyMeResp;
import com.eltetor.http.response.SystemNotifyDetailResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 通知相关: system notice detail, the replies to the user, deleting a notice or a tip-off, and
 * the unread-notice count.
 */
public class NotifycationHandler extends MHandler {

    /**
     * Codes for the four calls; parseJson has a case for each, and any other value falls through
     * the switch, which has no default.
     */
    public static final int QUERY_SYSTEM_NOTICE_DETAIL = 4002; // 系统通知详情
    public static final int QUERY_COMMENT_NOTICE_LIST = 4003; // 回复我的列表
    public static final int DEL_NOTIFY_OR_BOOM = 4004; // 删除通知或爆料
    public static final int QUERY_UNREAD_NOTICE_COUNT = 4005; // 未读通知数

    public NotifycationHandler(LActivity activity) {
        super(activity);
    }

    public NotifycationHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, Exception {
        // Delegates so that the per-code parsing lives in one private method; the declared
        // exceptions propagate unchanged.
        return parseJson(data, what);
    }

    /**
     * Each id parses into its own reply type. "000000" sets arg1 to 0 (the reply list also accepts
     * "000003", an empty page); any other code puts the server message in str. The parsed reply is
     * attached either way. An unknown id returns an empty message.
     */
    private LMessage parseJson(String data, int what) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case QUERY_SYSTEM_NOTICE_DETAIL:
                SystemNotifyDetailResp detailResp = JsonUtils.fromJson(data, SystemNotifyDetailResp.class);
                if ("000000".equals(detailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(detailResp.base.msg);
                }
                msg.setObj(detailResp);
                break;
            case QUERY_COMMENT_NOTICE_LIST:
                ReplyMeResp replyMeResp = JsonUtils.fromJson(data, ReplyMeResp.class);
                // Only this case also treats "000003" as success: a body with that code sets arg1
                // to 0 and leaves str unset, instead of copying base.msg into str.
                if ("000000".equals(replyMeResp.base.code) || "000003".equals(replyMeResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(replyMeResp.base.msg);
                }
                msg.setObj(replyMeResp);
                break;
            case DEL_NOTIFY_OR_BOOM:
                // The delete reply is parsed only as the shared CommonResponse, a raw type with no
                // typed payload.
                CommonResponse cr = JsonUtils.fromJson(data, CommonResponse.class);
                if ("000000".equals(cr.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(cr.base.msg);
                }
                msg.setObj(cr);
                break;
            case QUERY_UNREAD_NOTICE_COUNT:
                // Follows the same exact match on "000000" as the detail case; "000003" here
                // counts as a failure and fills str.
                NotifyCountResp countResp = JsonUtils.fromJson(data, NotifyCountResp.class);
                if ("000000".equals(countResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(countResp.base.msg);
                }
                msg.setObj(countResp);
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        // Ignores the code, so all four requests get the same network-failure text.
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
