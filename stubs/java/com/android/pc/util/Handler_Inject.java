/*
 * Stand-in for the IOC framework com.android.pc (not served): the injector. For an activity: @InjectBefore
 * methods, the @InjectLayer content view, @InjectView fields and @InjectAll holders (fields found as views
 * by their names as ids), their @InjectBinder listeners, then @InjectInit methods. injectOrther does the
 * same for any object (a fragment) over a given root view.
 */
package com.android.pc.util;

import android.app.Activity;
import android.view.View;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Handler_Inject {

    /** Injects an activity: called from the base activity's onCreate. */
    public static void inject(Activity activity) {
        invokeAll(activity, InjectBefore.class);
        InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
        if (layer != null) {
            activity.setContentView(layer.value());
        }
        injectViews(activity, activity.getWindow().getDecorView());
        invokeAll(activity, InjectInit.class);
    }

    /** Injects another object (a fragment) over its root view, then runs its @InjectInit methods. */
    public static void injectOrther(Object target, View root) {
        injectViews(target, root);
        invokeAll(target, InjectInit.class);
    }

    private static void injectViews(Object target, View root) {
        for (Field field : fields(target.getClass())) {
            try {
                InjectView iv = field.getAnnotation(InjectView.class);
                if (iv != null) {
                    View view = find(root, iv.value() > 0 ? iv.value() : id(root, field.getName()));
                    field.setAccessible(true);
                    field.set(target, view);
                    for (InjectBinder binder : iv.binders()) {
                        bind(target, view, binder);
                    }
                } else if (field.getAnnotation(InjectAll.class) != null) {
                    field.setAccessible(true);
                    field.set(target, holder(target, field.getType(), root));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("inject " + field, e);
            }
        }
    }

    /** Creates the (inner) holder class and fills each of its fields with the view of that name. */
    private static Object holder(Object target, Class<?> type, View root) throws ReflectiveOperationException {
        Object holder;
        Class<?> outer = type.getDeclaringClass();
        if (outer != null && !Modifier.isStatic(type.getModifiers())) {
            Constructor<?> c = type.getDeclaredConstructor(outer);
            c.setAccessible(true);
            holder = c.newInstance(target);
        } else {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            holder = c.newInstance();
        }
        for (Field f : type.getDeclaredFields()) {
            if (f.isSynthetic() || Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) {
                continue;
            }
            InjectView iv = f.getAnnotation(InjectView.class);
            View view = find(root, iv != null && iv.value() > 0 ? iv.value() : id(root, f.getName()));
            f.setAccessible(true);
            f.set(holder, view);
            InjectBinder binder = f.getAnnotation(InjectBinder.class);
            if (binder != null) {
                bind(target, view, binder);
            }
            if (iv != null) {
                for (InjectBinder b : iv.binders()) {
                    bind(target, view, b);
                }
            }
        }
        return holder;
    }

    private static void bind(Object target, View view, InjectBinder binder) {
        if (view == null) {
            return;
        }
        Method method = method(target.getClass(), binder.method());
        for (Class<?> listener : binder.listeners()) {
            if (listener == OnClick.class) {
                view.setOnClickListener(new OnClick(target, method));
            }
        }
    }

    private static Method method(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length <= 1) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + type.getName());
    }

    private static int id(View root, String name) {
        return root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
    }

    private static View find(View root, int id) {
        return id == 0 ? null : root.findViewById(id);
    }

    /** Runs the methods of the target's classes that carry the annotation, superclasses first. */
    private static void invokeAll(Object target, Class<? extends Annotation> annotation) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = target.getClass(); own(c); c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getAnnotation(annotation) != null && m.getParameterTypes().length == 0) {
                    try {
                        m.setAccessible(true);
                        m.invoke(target);
                    } catch (ReflectiveOperationException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; own(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                fields.add(f);
            }
        }
        return fields;
    }

    /** Classes of the program, not of the platform or libraries. */
    private static boolean own(Class<?> c) {
        if (c == null || c == Object.class) {
            return false;
        }
        String n = c.getName();
        return !(n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java."));
    }
}
