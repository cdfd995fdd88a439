/* Stand-in for Kalle's download Callback. */
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onFinish(String path);

    void onException(Exception e);

    void onCancel();

    void onEnd();
}
