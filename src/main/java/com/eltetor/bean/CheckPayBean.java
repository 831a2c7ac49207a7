package com.eltetor.bean;

/**
 * Reply of checkPay: whether the viewer has paid for the room.
 */
public class CheckPayBean {

    private boolean pay;

    public boolean isPay() {
        return pay;
    }
}
