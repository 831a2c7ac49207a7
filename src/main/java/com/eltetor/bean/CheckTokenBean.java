package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The answer to the live-streaming check: whether the user may stream, and the chat token and
 * id to sign in to chat with. msg explains a refusal.
 */
public class CheckTokenBean implements Serializable {

    private static final long serialVersionUID = 6125566722104484447L;

    @Expose
    private boolean permission;
    @Expose
    private String token;
    @Expose
    private String uid;
    @Expose
    private String msg;

    public boolean getPermission() {
        return permission;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getMsg() {
        return msg;
    }
}
