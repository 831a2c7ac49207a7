package com.eltetor.bean;

/**
 * A yes/no reply in "data" (the room password was right or not).
 */
public class VerificationBean {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
