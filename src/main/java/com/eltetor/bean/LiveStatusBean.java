/*
 * Holds an int status code and a RetBeanX payload, read and written through plain getters and
 * setters.
 */
package com.eltetor.bean;

import java.io.Serializable;

public class LiveStatusBean implements Serializable {

    private int code;
    private RetBeanX ret;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RetBeanX getRet() {
        return ret;
    }

    public void setRet(RetBeanX ret) {
        this.ret = ret;
    }

}
