package com.eltetor.http.response;

import com.eltetor.bean.WVAESBean;
import com.eltetor.bean.WebViewBaseBean;

/**
 * Answer to a web page's encrypt or decrypt call: status and the text produced.
 */
public class WbAESResp {
    public WebViewBaseBean ret;
    public WVAESBean result;

    public void setRet(WebViewBaseBean ret) {
        this.ret = ret;
    }

    public void setResult(WVAESBean result) {
        this.result = result;
    }
}
