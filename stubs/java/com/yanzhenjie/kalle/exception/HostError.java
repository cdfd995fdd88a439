/* Stand-in for Kalle's exception of the same name (the app's HttpHelper.isException tells them apart). */
package com.yanzhenjie.kalle.exception;

public class HostError extends java.io.IOException {
    public HostError(String message, Throwable cause) {
        super(message, cause);
    }
}
