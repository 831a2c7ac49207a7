package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Reply of a withdrawal request: the stored request with its state (0 = accepted, applying).
 */
public class UserUpCashBean implements Serializable {

    @Expose
    private UserCashListBean.DataBean data;

    public UserCashListBean.DataBean getData() {
        return data;
    }
}
