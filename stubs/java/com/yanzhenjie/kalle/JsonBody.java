/* Stand-in for Kalle's JsonBody: a JSON text posted as application/json. */
package com.yanzhenjie.kalle;

import okhttp3.MediaType;

public class JsonBody implements RequestBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public okhttp3.RequestBody toOkHttp() {
        return okhttp3.RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
    }
}
