/*
 * Turns the server's JSON replies to four video requests into LMessage results. onParse hands the
 * raw text and the request code to parseJson, which picks a branch by that code. All four branches
 * parse into VideoResp in the same way, and the search branch also logs the raw text through
 * LogUtils.e. A reply succeeds only when base.code equals "000000", which sets arg1 to 0; any
 * other code copies base.msg into str, and obj carries the parsed response either way. The
 * remaining overrides ignore their what argument and pass fixed messages to T.ss or L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.VideoResp;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LogUtils;

import org.json.JSONException;

/**
 * 视频列表
 */
public class VideoHandler extends MHandler {


    /**
     * Request codes that select a parse branch; each must match the arg1 the request was sent
     * with, and the values must stay distinct because they are used as switch labels.
     */
    public static final int VIDEO_LIST = 13013;
    public static final int TAB_VIDEO_LIST = 33013;
    public static final int VIDEO_SEARCH = 13017;
    public static final int VIDEO_LOOK = 13019;

    public VideoHandler(LActivity activity) {
        super(activity);
    }

    public VideoHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String s, int arg1) throws LLoginException, JSONException, LLoginException {
        return parseJson(s, arg1);
    }

    private LMessage parseJson(String s, int arg1) throws JSONException, LLoginException {
        LMessage lMessage = new LMessage();
        // There is no default branch, so an arg1 that matches none of the four constants returns a
        // fresh LMessage with nothing set.
        switch (arg1){
            case VIDEO_LIST:
                VideoResp videoResp = JsonUtils.fromJson(s, VideoResp.class);
                // Calling equals on the literal makes a null code count as a failure instead of
                // throwing; for example, code "100001" with msg "no data" leaves arg1 unset and
                // sets str to "no data".
                if("000000".equals(videoResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(videoResp.base.msg);
                }
                lMessage.setObj(videoResp);
                break;
            case VIDEO_SEARCH:
                VideoResp searchResp = JsonUtils.fromJson(s, VideoResp.class);
                LogUtils.e("VIDEO_SEARCH",s);
                if("000000".equals(searchResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(searchResp.base.msg);
                }
                lMessage.setObj(searchResp);
                break;
            case VIDEO_LOOK:
                VideoResp lookResp = JsonUtils.fromJson(s, VideoResp.class);
                if("000000".equals(lookResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(lookResp.base.msg);
                }
                lMessage.setObj(lookResp);
                break;
            case TAB_VIDEO_LIST:
                VideoResp tabVideoResp = JsonUtils.fromJson(s, VideoResp.class);
                if("000000".equals(tabVideoResp.base.code)){
                    lMessage.setArg1(0);
                }
                else{
                    lMessage.setStr(tabVideoResp.base.msg);
                }
                lMessage.setObj(tabVideoResp);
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
