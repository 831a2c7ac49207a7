package com.eltetor.http;

import com.eltetor.bean.BaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Base of every framework request body: the "base" header with the device, user, city and
 * signature fields, filled when the request is made. Replies share the header's shape
 * (base.code, base.msg), so a bare reply can be read into this class too.
 */
public class CommonRequest implements Serializable {

    @Expose
    public BaseBean base;

    public CommonRequest() {
        base = new BaseBean();
        base.init();
    }
}
