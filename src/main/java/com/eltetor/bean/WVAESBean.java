package com.eltetor.bean;

/**
 * The result of an encrypt or decrypt call from a web page: the text produced.
 */
public class WVAESBean {
    public String data;

    public WVAESBean(String data) {
        this.data = data;
    }
}
