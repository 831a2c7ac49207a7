// Stand-in for TakePhoto (com.jph.takephoto): the library isn't served, and the camera and the
// gallery are a device; taking or picking a photo reports failure.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/** A TakePhoto call held back until its permissions are answered. */
public class InvokeParam {
    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
