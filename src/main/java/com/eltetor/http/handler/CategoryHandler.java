/*
 * Parses replies to two category requests into LMessage objects: CATEGORY_LIST becomes a
 * CategoryResp and CATEGORY_COMPANY_LIST becomes a CategoryCompanyResp. onParse hands off to
 * parseJson, which picks the response type by the what code. It sets arg1 to 0 only when base.code
 * equals "000000", otherwise puts base.msg in the message string, and attaches the parsed object
 * in both outcomes. The error overrides pass fixed texts to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.CategoryCompanyResp;
import com.eltetor.http.response.CategoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 说明：   分类
 */
public class CategoryHandler extends MHandler {

    public static final int CATEGORY_LIST = 13024; // 分类列表查询
    public static final int CATEGORY_COMPANY_LIST = 13025; // 类别下公司列表查询

    public CategoryHandler(LActivity activity) {
        super(activity);
    }

    public CategoryHandler(LFragment fragment) {
        super(fragment);
    }


    @Override
    public LMessage onParse(String data, int what) throws LLoginException, JSONException, LLoginException {
        return parseJson(data, what);
    }

    /**
     * JSON解析
     */
    private LMessage parseJson(String data, int what) throws JSONException, LLoginException {

        // The switch fills only one of these two response locals per call, and the other stays
        // null.
        CategoryResp categoryResp = null;
        CategoryCompanyResp categoryCompanyResp = null;
        LMessage msg = new LMessage();
        switch (what) {
            // 分类列表查询
            case CATEGORY_LIST:
                categoryResp = JsonUtils.fromJson(data, CategoryResp.class);
                // With the literal on the left, a null code reaches the else branch instead of
                // throwing. On failure, arg1 is left as the new LMessage holds it, so the outcome
                // shows in the string and obj rather than in an arg1 of 0.
                if ("000000".equals(categoryResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(categoryResp.base.msg);
                }
                msg.setObj(categoryResp);
                break;
            // 类别下公司列表查询
            case CATEGORY_COMPANY_LIST:
                // The company-list reply uses the same success rule as the list branch above.
                categoryCompanyResp = JsonUtils.fromJson(data, CategoryCompanyResp.class);
                if ("000000".equals(categoryCompanyResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(categoryCompanyResp.base.msg);
                }
                msg.setObj(categoryCompanyResp);
                break;
        }


        // A what matching neither code returns msg with no setter called.
        return msg;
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
