/*
 * Parses the reply of the request tagged INTEGRATION_TASK_SCHEDULE, judging by its code a task
 * progress query. onParse deserializes an IntegrationTaskScheduleResp, sets arg1 to 0 only when
 * base.code is "000000", otherwise stores base.msg in str, and always attaches the response as
 * obj. The error hooks pass fixed Chinese strings to T.ss, and onStop passes one to L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IntegrationTaskScheduleResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class IntegrationTaskScheduleHandler extends MHandler {
    public IntegrationTaskScheduleHandler(LActivity activity) {
        super(activity);
    }

    public IntegrationTaskScheduleHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String result, int resultCode)throws LLoginException,JSONException, LLoginException {
        LMessage msg=new LMessage();
        switch (resultCode) {
            case INTEGRATION_TASK_SCHEDULE:
                IntegrationTaskScheduleResp scheduleResp = JsonUtils.fromJson(result, IntegrationTaskScheduleResp.class);
                // The comparison is written with the literal on the left, so a null base.code
                // simply counts as failure.
                if("000000".equals(scheduleResp.base.code)){
                    msg.setArg1(0);
                }else{
                    msg.setStr(scheduleResp.base.msg);
                }
                msg.setObj(scheduleResp);
                break;
        }
        return msg;
    }



    @Override
    protected void onNetWorkExc(int resultCode) {
        T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int resultCode) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int resultCode) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int resultCode) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int resultCode) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int resultCode) {
        L.i("线程停止");
    }
    //-------------常量定义----------------
    //积分任务完成进度
    public static final int INTEGRATION_TASK_SCHEDULE=13036;
}
