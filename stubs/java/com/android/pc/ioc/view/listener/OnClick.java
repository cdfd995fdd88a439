/*
 * Stand-in for the IOC framework com.android.pc (not served): the click listener that @InjectBinder binds;
 * it calls the named method of the host with the clicked view.
 */
package com.android.pc.ioc.view.listener;

import android.view.View;

import java.lang.reflect.Method;

public class OnClick implements View.OnClickListener {

    private final Object host;
    private final Method method;

    public OnClick(Object host, Method method) {
        this.host = host;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(host);
            } else {
                method.invoke(host, v);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
