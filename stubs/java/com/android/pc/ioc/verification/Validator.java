/*
 * Stand-in for the IOC framework com.android.pc (not served): checks the @TextRule fields of a controller
 * (an activity or a views holder) in rule order and reports the first failure, or success, to the listener.
 */
package com.android.pc.ioc.verification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.verification.annotation.TextRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Validator {

    public interface ValidationListener {
        void onValidationSucceeded();

        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    private final Object controller;
    private ValidationListener listener;

    public Validator(Object controller) {
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener listener) {
        this.listener = listener;
    }

    public void validate() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = controller.getClass(); c != null && c != Object.class
                && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(TextRule.class) != null) {
                    fields.add(f);
                }
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(TextRule.class).order()));
        for (Field f : fields) {
            final TextRule rule = f.getAnnotation(TextRule.class);
            View view;
            try {
                f.setAccessible(true);
                view = (View) f.get(controller);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            Rule<View> textRule = new Rule<View>(rule.message()) {
                @Override
                public boolean isValid(View v) {
                    String text = text(v);
                    if (rule.trim()) {
                        text = text.trim();
                    }
                    return text.length() >= rule.minLength() && text.length() <= rule.maxLength();
                }
            };
            if (!textRule.isValid(view)) {
                if (listener != null) {
                    listener.onValidationFailed(view, textRule);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onValidationSucceeded();
        }
    }

    private static String text(View view) {
        Object value = null;
        if (view instanceof TextView) {
            value = ((TextView) view).getText();
        } else if (view instanceof AdapterView) {
            value = ((AdapterView<?>) view).getSelectedItem();
        }
        return value == null ? "" : value.toString();
    }
}
