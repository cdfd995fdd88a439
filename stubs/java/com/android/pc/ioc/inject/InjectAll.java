/*
 * Stand-in for the IOC annotation framework com.android.pc (not served): real reflection-based injection,
 * driven by com.android.pc.util.Handler_Inject.
 */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On a field of an inner class type: each of its fields is found as a view by its name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectAll {
}
