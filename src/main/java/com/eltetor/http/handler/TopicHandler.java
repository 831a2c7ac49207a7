/*
 * Parses replies for two request codes into LMessages through parseJson, to which onParse simply
 * forwards. TOPICLIST_DETAIL yields a TopicDetailResp and GET_TOPICLIST a TopicListResp. Both
 * branches apply one rule: base.code "000000" sets arg1 to 0; otherwise base.msg is copied into
 * the string. The parsed object is attached in either case. Codes outside the two constants
 * produce an empty LMessage, and the hooks below only hand fixed texts to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.TopicDetailResp;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class TopicHandler extends MHandler {
    /**
     * Selects the TopicDetailResp branch.
     */
    public static final int TOPICLIST_DETAIL = 13005;
    /**
     * Selects the TopicListResp branch.
     */
    public static final int GET_TOPICLIST = 13006;

    public TopicHandler(LActivity activity) {
        super(activity);
    }

    public TopicHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
        return parseJson(json, method);
    }

    private LMessage parseJson(String json, int method) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case TOPICLIST_DETAIL:
                TopicDetailResp topicDetail = JsonUtils.fromJson(json, TopicDetailResp.class);
                // Literal first, so a null code goes to the else branch instead of throwing.
                if ("000000".equals(topicDetail.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(topicDetail.base.msg);
                }
                msg.setObj(topicDetail);
                break;
            // No default follows this case, so an unknown request code leaves msg empty.
            case GET_TOPICLIST:
                TopicListResp toptic = JsonUtils.fromJson(json, TopicListResp.class);
                // For example, "000002" here leaves arg1 unset and stores base.msg; "000000" sets
                // arg1 to 0 without a string.
                if ("000000".equals(toptic.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(toptic.base.msg);
                }
                msg.setObj(toptic);
                break;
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
