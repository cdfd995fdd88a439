/* Stand-in for Kalle's request Callback: the answer's types come from the subclass's type arguments. */
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Callback<S, F> {

    public Type getSucceed() {
        return typeArgument(0);
    }

    public Type getFailed() {
        return typeArgument(1);
    }

    Type typeArgument(int index) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type raw = ((ParameterizedType) t).getRawType();
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                if ((raw == Callback.class || raw == SimpleCallback.class) && index < args.length) {
                    // A type variable or wildcard gives Object; extends SimpleCallback<User>
                    // yields User, then String from SimpleCallback's own superclass.
                    return args[index] instanceof Class || args[index] instanceof ParameterizedType ? args[index] : Object.class;
                }
            }
        }
        return index == 1 ? String.class : Object.class;
    }

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
