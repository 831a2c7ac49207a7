package com.eltetor.bean;

import java.io.Serializable;

/**
 * The ret part of a live status: the room's status (0 not live, 1 live, 2 closed).
 */
public class RetBeanX implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
