/*
 * Turns replies for two request codes into LMessages. GET_SUBJECT_MORE is parsed as
 * SubjectListResp and GET_SUBMITSURVEY as SubjectVoteResp. onParse only forwards to parseJson,
 * which picks the response type from the code. For either type, base.code "000000" sets arg1 to 0,
 * any other code copies base.msg into the string, and the parsed object is attached in both cases.
 * The hooks after it pass fixed texts to T.ss or L.i for every request code.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.SubjectListResp;
import com.eltetor.http.response.SubjectVoteResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class SubjectHandler extends MHandler {
    /**
     * Selects the SubjectListResp branch in parseJson.
     */
    public static final int GET_SUBJECT_MORE = 12005;
    /**
     * Selects the SubjectVoteResp branch in parseJson.
     */
    public static final int GET_SUBMITSURVEY = 12006;

    public SubjectHandler(LActivity activity) {
        super(activity);
    }

    public SubjectHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * Declares Exception as well, but everything is delegated to parseJson, which itself throws
     * only JSONException and LLoginException.
     */
    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, Exception {
        return parseJson(json, method);
    }

    /**
     * The switch has no default, so a code other than the two constants returns an LMessage with
     * no object, no flag and no string.
     */
    private LMessage parseJson(String json, int method) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (method) {
            case GET_SUBJECT_MORE:
                SubjectListResp subject = JsonUtils.fromJson(json, SubjectListResp.class);
                // The check runs on the list response; the vote branch below repeats the same rule
                // on its own type.
                if ("000000".equals(subject.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(subject.base.msg);
                }
                msg.setObj(subject);

                break;
            case GET_SUBMITSURVEY:
                SubjectVoteResp votevote = JsonUtils.fromJson(json, SubjectVoteResp.class);
                // Same rule as the list branch: "000000" sets arg1 to 0; otherwise base.msg
                // becomes the string.
                if ("000000".equals(votevote.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(votevote.base.msg);
                }
                msg.setObj(votevote);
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
