/*
 * Stand-in for the IOC annotation framework com.android.pc (not served): real reflection-based injection,
 * driven by com.android.pc.util.Handler_Inject.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On an activity class: the layout set as its content view. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
    int value();
}
