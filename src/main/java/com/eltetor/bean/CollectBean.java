package com.eltetor.bean;

/**
 * A yes/no reply in "data" (collected or not).
 */
public class CollectBean {

    private boolean data;

    public boolean isData() {
        return data;
    }
}
