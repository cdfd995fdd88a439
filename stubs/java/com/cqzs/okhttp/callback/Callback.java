/*
 * Stand-in for com.cqzs.okhttp (an OkHttp wrapper that is not served): the callback base of OkHttpUtil's calls.
 * Every method is called on the main thread.
 */
package com.cqzs.okhttp.callback;

import okhttp3.Call;

public abstract class Callback<T> {

    public abstract void onResponse(T response, int id);

    /** progress: 0 to 1; total: bytes, -1 when unknown */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);
}
