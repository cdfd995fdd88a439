/* Stand-in for Kalle's global config: network check, connection factory, timeouts, TLS; builds the OkHttp client. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Network;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class KalleConfig {
    final Network network;
    final OkHttpClient client;

    private KalleConfig(Builder b) {
        network = b.network;
        OkHttpClient.Builder builder = b.factory != null ? b.factory.clientBuilder() : new OkHttpClient.Builder();
        builder.connectTimeout(b.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(b.readTimeout, TimeUnit.MILLISECONDS);
        if (b.sslSocketFactory != null) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                // OkHttp needs a trust manager beside the socket factory, so the platform
                // default's first one is used; a setup failure surfaces from build as
                // IllegalStateException.
                builder.sslSocketFactory(b.sslSocketFactory, (X509TrustManager) tmf.getTrustManagers()[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        client = builder.build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Network network;
        private OkHttpConnectFactory factory;
        private long connectTimeout = 10000;
        private long readTimeout = 10000;
        private SSLSocketFactory sslSocketFactory;

        public Builder network(Network network) { this.network = network; return this; }
        public Builder connectFactory(OkHttpConnectFactory factory) { this.factory = factory; return this; }
        public Builder connectionTimeout(int time, TimeUnit unit) { connectTimeout = unit.toMillis(time); return this; }
        public Builder readTimeout(int time, TimeUnit unit) { readTimeout = unit.toMillis(time); return this; }
        public Builder sslSocketFactory(SSLSocketFactory factory) { sslSocketFactory = factory; return this; }
        public KalleConfig build() { return new KalleConfig(this); }
    }
}
