/* Stand-in for Kalle's OkHttpConnectFactory: Kalle's connections are made by OkHttp. */
package com.yanzhenjie.kalle;

import okhttp3.OkHttpClient;

public final class OkHttpConnectFactory {
    private final OkHttpClient client;

    private OkHttpConnectFactory(OkHttpClient client) {
        this.client = client;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    OkHttpClient.Builder clientBuilder() {
        return client.newBuilder();
    }

    public static final class Builder {
        /**
         * No settings are offered, so every factory gives a default OkHttp client.
         */
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public OkHttpConnectFactory build() {
            return new OkHttpConnectFactory(builder.build());
        }
    }
}
