package com.eltetor.http.response;

import com.eltetor.bean.UserBean;
import com.eltetor.bean.WebViewBaseBean;

/**
 * Answer to a web page's getUserInfo call: status and the user (or only the cities when signed out).
 */
public class WbUserInfoResp {
    public WebViewBaseBean ret;
    public UserBean data;

    public void setRet(WebViewBaseBean ret) {
        this.ret = ret;
    }
}
