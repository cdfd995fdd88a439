/*
 * Stand-in for the IOC framework com.android.pc (not served): one validation rule on a view.
 */
package com.android.pc.ioc.verification;

import android.view.View;

public abstract class Rule<T extends View> {

    private final String failureMessage;

    protected Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public abstract boolean isValid(T view);
}
