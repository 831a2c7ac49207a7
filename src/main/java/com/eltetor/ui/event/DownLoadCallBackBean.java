/*
 * Wraps a single success flag, set at construction and changeable through setOk.
 */
package com.eltetor.ui.event;

public class DownLoadCallBackBean {
    boolean isOk;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public DownLoadCallBackBean(boolean isOk) {
        this.isOk = isOk;
    }
}
