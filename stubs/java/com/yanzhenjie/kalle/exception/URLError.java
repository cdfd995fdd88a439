/* Stand-in for Kalle's exception of the same name (the app's HttpHelper.isException tells them apart). */
package com.yanzhenjie.kalle.exception;

public class URLError extends java.io.IOException {
    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
