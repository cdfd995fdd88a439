/* Stand-in for OkGo's GetRequest: a GET with headers and query parameters, made into an OkHttp request. */
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {
    private final String url;
    private final Request.Builder builder = new Request.Builder();
    private final HttpUrl.Builder urlBuilder;

    public GetRequest(String url) {
        this.url = url;
        HttpUrl parsed = HttpUrl.parse(url);
        urlBuilder = parsed == null ? null : parsed.newBuilder();
    }

    public String getUrl() {
        return url;
    }

    public GetRequest<T> headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public GetRequest<T> params(String key, String value) {
        if (urlBuilder != null) {
            urlBuilder.addQueryParameter(key, value);
        }
        return this;
    }

    /** The OkHttp request; null when the URL is not valid. */
    public Request build() {
        return urlBuilder == null ? null : builder.url(urlBuilder.build()).get().build();
    }
}
