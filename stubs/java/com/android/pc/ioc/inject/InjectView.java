/*
 * Stand-in for the IOC annotation framework com.android.pc (not served): real reflection-based injection,
 * driven by com.android.pc.util.Handler_Inject.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A view field, found by its field name as id (or by value when given). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value() default -1;

    InjectBinder[] binders() default {};
}
