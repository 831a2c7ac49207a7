/*
 * Parses the reply of the request tagged INTEGRATION_TASK into an LMessage whose arg1 of 0 marks
 * success. It differs from the sibling handlers in two ways. First, it counts two result codes,
 * "000000" and "000004", as success. Second, besides an activity or fragment it can be built
 * around any of five list adapters, which are passed straight to the matching MHandler
 * constructor. Each failure hook shows a fixed Chinese message through T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.BeautifulAdapter;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.adapter.FunnyAdapter;
import com.eltetor.ui.adapter.JokeAdapter;
import com.eltetor.ui.adapter.PersonalCenterBoomAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class IntegrationTaskHandler extends MHandler {
    public IntegrationTaskHandler(LActivity activity) {
        super(activity);
    }

    public IntegrationTaskHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * One constructor per adapter type, so a list row can issue the task request and receive the
     * parsed result itself. Each one only forwards its argument to super.
     */
    public IntegrationTaskHandler(BoomAdapter boomAdapter) {
        super(boomAdapter);
    }
    public IntegrationTaskHandler(BeautifulAdapter beautifulAdapter) {
        super(beautifulAdapter);
    }
    public IntegrationTaskHandler(FunnyAdapter funnyAdapter) {
        super(funnyAdapter);
    }
    public IntegrationTaskHandler(JokeAdapter jokeAdapter) {
        super(jokeAdapter);
    }
    public IntegrationTaskHandler(PersonalCenterBoomAdapter personalCenterBoomAdapter) {
        super(personalCenterBoomAdapter);
    }


    @Override
    public LMessage onParse(String result, int resultCode)throws LLoginException,JSONException, LLoginException {
        LMessage msg=new LMessage();
        switch (resultCode) {
            case INTEGRATION_TASK:
                IntegrationTaskResp integrationTaskResp = JsonUtils.fromJson(result, IntegrationTaskResp.class);
                // Both codes are treated identically. "000000" or "000004" gives arg1 = 0 and no
                // str, while any other code such as "000001" leaves arg1 unset and puts base.msg
                // in str.
                if("000000".equals(integrationTaskResp.base.code)||"000004".equals(integrationTaskResp.base.code)){
                    msg.setArg1(0);
                }else{
                    msg.setStr(integrationTaskResp.base.msg);
                }
                // Attached on success and failure alike, so the receiver reads task data from obj
                // after checking arg1.
                msg.setObj(integrationTaskResp);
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
    //积分任务
    public static final int INTEGRATION_TASK=13034;
}
