package com.eltetor.bean;

/**
 * The status part of an answer to a web page's JavaScript call: code ("0000" success) and message.
 */
public class WebViewBaseBean {
    public String code;
    public String msg;

    public WebViewBaseBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
