package com.ZalvoLix.entity;

/**
 * Character encoding of a request's form fields and body.
 */
public enum LReqEncode {
    UTF8("UTF-8");

    private final String charset;

    LReqEncode(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }
}
