/*
 * Parses the reply for TO_COMMENT into a CommentListResp and returns it in an LMessage. onParse
 * forwards to parseJson, which sets arg1 to 0 when base.code is "000000" and otherwise stores
 * base.msg as the message string. It attaches the parsed list either way. The remaining overrides
 * ignore the request code and pass a fixed text to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 全部评论
 *
 */
public class ToCommentHandler extends MHandler {

    /**
     * The only request code parseJson recognizes.
     */
    public static final int TO_COMMENT = 23022;

    public ToCommentHandler(LActivity activity) {
        super(activity);
    }

    public ToCommentHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int method) throws LLoginException, JSONException, LLoginException {
        return parseJson(json, method);
    }

    /**
     * The parameter is named type but carries the same request code that onParse receives as
     * method. An unmatched value returns an empty LMessage.
     */
    private LMessage parseJson(String json, int type) throws JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (type) {
            case TO_COMMENT:
                CommentListResp commentlist = JsonUtils.fromJson(json, CommentListResp.class);
                // Literal-first comparison: a null code does not throw here but takes the else
                // branch, so arg1 stays unset.
                if ("000000".equals(commentlist.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commentlist.base.msg);
                }
                // Attached on both branches, so a caller can read the list even when the code did
                // not match.
                msg.setObj(commentlist);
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
