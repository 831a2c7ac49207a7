/*
 * Parses replies to the video collection requests into an LMessage. onParse forwards to parseJson,
 * which switches on the request type. VIDEO_COLLECTION and HISTORY_COLLECTION share a
 * CommonResponse branch, while VIDEO_COLLECTION_LIST reads a VideoResp. Both branches apply the
 * same rule: "000000" sets arg1 to 0, anything else leaves arg1 unset and puts base.msg in str,
 * and the parsed object is attached either way. The error hooks ignore the request type and pass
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
import com.eltetor.http.response.VideoResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 视频
 */
public class VideoCollectionHandler extends MHandler {
    /**
     * 视频收藏
     */
    public static final int VIDEO_COLLECTION = 13020;
    /**
     * 视频收藏列表
     */
    public static final int VIDEO_COLLECTION_LIST = 13021;
    /**
     * 浏览历史
     */
    public static final int HISTORY_COLLECTION = 80001;

    /**
     * Each constructor forwards its owner to MHandler; no fields are kept here.
     */
    public VideoCollectionHandler(LActivity activity) {
        super(activity);
    }

    public VideoCollectionHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String str, int requestType) throws LLoginException, JSONException, LLoginException {
        return parseJson(str, requestType);
    }

    private LMessage parseJson(String str, int requestType) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (requestType) {
            // These two share the status-only reply shape, so one CommonResponse parse serves
            // both.
            case VIDEO_COLLECTION:
            case HISTORY_COLLECTION:
                CommonResponse resp = JsonUtils.fromJson(str, CommonResponse.class);
                // The literal-first comparison sends a null code to the failure path instead of
                // throwing.
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            // The list reply needs its own VideoResp type but follows the same success rule as the
            // branch above.
            case VIDEO_COLLECTION_LIST:
                VideoResp videoResp = JsonUtils.fromJson(str, VideoResp.class);
                if ("000000".equals(videoResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(videoResp.base.msg);
                }
                // Attached even on failure, so the caller decides whether to use the list.
                msg.setObj(videoResp);
                break;
            // Unknown request types return the new message with nothing set.
            default:
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestType) {
        // requestType is ignored by each hook in this class.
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
