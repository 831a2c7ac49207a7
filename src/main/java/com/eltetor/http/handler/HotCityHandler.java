/*
 * Parses city list replies into an LMessage for two request codes, HOT_CITY_LIST and
 * APP_CITY_LIST. Both cases run identical steps with the same HotCityResp type: arg1 is set to 0
 * when base.code is "000000", otherwise base.msg becomes the message string, and the parsed
 * response is attached either way. The caller therefore tells the two lists apart only by the what
 * code it sent, not by the message contents. Failure callbacks pass fixed Chinese notices to T.ss.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.HotCityResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * @Package: com.eltetor.http.handler
 * @ClassName: HotCityHandler
 * @Description: 热门城市
 */
public class HotCityHandler extends MHandler {
    /**
     * Hex request codes matched in parseJson; they must stay distinct because Java rejects
     * duplicate case labels in one switch.
     */
    public static final int HOT_CITY_LIST = 0x3306;// 热门城市
    public static final int APP_CITY_LIST = 0x3307;// 全部城市
    public HotCityHandler(LActivity act) {
        super(act);
    }

    public HotCityHandler(LFragment frg) {
        super(frg);
    }

    @Override
    public LMessage onParse(String json, int what) throws LLoginException, JSONException, LLoginException {
        return parseJson(json, what);
    }

    private LMessage parseJson(String json, int what) throws JSONException, LLoginException {
        HotCityResp resp = null;

        LMessage msg = new LMessage();
        // With no default, an unrecognised what returns an empty LMessage.
        switch (what) {
            case HOT_CITY_LIST:
                resp = JsonUtils.fromJson(json, HotCityResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            case APP_CITY_LIST:
                resp = JsonUtils.fromJson(json, HotCityResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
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
