/* Stand-in for Kalle's SimpleCallback: a Callback whose failed answer is a String; every step optional. */
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

public abstract class SimpleCallback<S> extends Callback<S, String> {

    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override public void onStart() {}
    @Override public void onResponse(SimpleResponse<S, String> response) {}
    @Override public void onException(Exception e) {}
    @Override public void onCancel() {}
    @Override public void onEnd() {}
}
