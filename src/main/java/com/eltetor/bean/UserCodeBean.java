package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's own invitation code, appended to the invite page's address.
 */
public class UserCodeBean implements Serializable {

    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
