/* Stand-in for Kalle's exception of the same name (the app's HttpHelper.isException tells them apart). */
package com.yanzhenjie.kalle.exception;

public class WriteException extends java.io.IOException {
    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
