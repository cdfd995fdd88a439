/*
 * Binds views to fields by reflection. inject(Activity) uses the window's decor view as the root.
 * inject(Object, View) walks the target's class and its superclasses, finds each field marked
 * @ViewInject, looks up its id under the root and stores the view in that field. When the
 * annotation asks for clicks and the target is a View.OnClickListener, the target also becomes the
 * view's click listener.
 */
package cn.torderix.mobile.dongfeng.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @ViewInject fields of an activity or fragment from its views.
 */
public class ViewHelper {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object target, View root) {
        // Stops before Object, so annotated fields declared in base classes are filled too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // An id that is not in the layout gives null, and null is stored in the field
                // without error.
                View view = root.findViewById(inject.id());
                try {
                    // setAccessible is needed for private fields. If the view's type does not
                    // match the field's type, set throws IllegalArgumentException.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // Wrapped in an unchecked exception, so callers need no try block.
                    throw new IllegalStateException(e);
                }
                if (inject.click() && view != null && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
