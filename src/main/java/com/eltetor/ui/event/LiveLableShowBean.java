/*
 * Holds one visibility flag, passed to the constructor and read back through isShow.
 */
package com.eltetor.ui.event;

public class LiveLableShowBean {
    boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public LiveLableShowBean(boolean isShow) {
        this.isShow = isShow;
    }
}
