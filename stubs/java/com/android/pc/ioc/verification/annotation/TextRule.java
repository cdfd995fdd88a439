/*
 * Stand-in for the IOC framework com.android.pc (not served): a length rule on a view's text (for a spinner,
 * its selected item), checked by Validator in ascending order.
 */
package com.android.pc.ioc.verification.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TextRule {
    int order();

    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    boolean trim() default false;

    String message() default "";
}
