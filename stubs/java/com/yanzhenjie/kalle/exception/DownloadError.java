/* Stand-in for Kalle's exception of the same name (the app's HttpHelper.isException tells them apart). */
package com.yanzhenjie.kalle.exception;

public class DownloadError extends java.io.IOException {
    public DownloadError(String message, Throwable cause) {
        super(message, cause);
    }
}
