/*
 * Stand-in for com.cqzs.okhttp (not served): a call answered as text. A failed call reaches onError, which hands
 * on to onFailure, so a caller may override either.
 */
package com.cqzs.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback extends Callback<String> {

    @Override
    public void onError(Call call, Exception e, int id) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }
}
