// Stand-in for the TakePhoto library's InvokeParam (com.jph.takephoto.model): one call on the
// TakePhoto proxy, kept so it can be made again once permissions are granted.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A TakePhoto call: the proxy it was made on, the method and the arguments.
 */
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
