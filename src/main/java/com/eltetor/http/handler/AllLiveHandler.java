package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.LiveHistoryResp;
import com.eltetor.utils.JsonUtils;

/**
 * Parses the live replay list (any request id): arg1 0 on "000000", else the server's message
 * in str; the LiveHistoryResp is attached either way.
 */
public class AllLiveHandler extends MHandler {

    public AllLiveHandler(LActivity activity) {
        super(activity);
    }

    public AllLiveHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String result, int requestId) {
        LMessage msg = new LMessage();
        LiveHistoryResp resp = JsonUtils.fromJson(result, LiveHistoryResp.class);
        if (resp.base != null && "000000".equals(resp.base.code)) {
            msg.setArg1(0);
        } else if (resp.base != null) {
            msg.setStr(resp.base.msg);
        }
        msg.setObj(resp);
        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestId) {
        T.ss("网络请求发现异常");
    }
}
