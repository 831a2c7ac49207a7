package com.eltetor.http;

import com.eltetor.bean.BaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A framework reply: the "base" header (code "000000" is success, msg the server's message)
 * and the payload under "data".
 */
public class CommonResponse<T> implements Serializable {

    @Expose
    public BaseBean base;

    @Expose
    public T data;
}
