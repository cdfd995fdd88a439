/*
 * Stand-in for the Kalle HTTP library (com.yanzhenjie.kalle): POST requests with a converter and a callback,
 * file downloads with progress. The work is handed on to OkHttp; callbacks run on the main thread.
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.DownloadError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ParseError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class Kalle {
    private static KalleConfig config;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Kalle() {
    }

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    static synchronized KalleConfig config() {
        if (config == null) {
            config = KalleConfig.newBuilder().build();
        }
        return config;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    static void main(Runnable r) {
        MAIN.post(r);
    }

    /** Starts the call, after the network check and URL check, on OkHttp's threads. */
    static Call newCall(Request.Builder request, String url) throws IOException {
        KalleConfig c = config();
        if (c.network != null && !c.network.isAvailable()) {
            throw new NetworkError("The network is not available.", null);
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new URLError("The url is wrong: " + url, null);
        }
        return c.client.newCall(request.url(httpUrl).build());
    }

    static Exception error(IOException e) {
        if (e instanceof NetworkError || e instanceof URLError || e instanceof ParseError || e instanceof DownloadError) {
            return e;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new HostError(e.getMessage(), e);
        }
        if (e instanceof SocketTimeoutException) {
            return "connect timed out".equals(e.getMessage()) ? new ConnectTimeoutError(e.getMessage(), e)
                    : new ReadTimeoutError(e.getMessage(), e);
        }
        return new NetworkError(e.getMessage(), e);
    }

    public static final class PostRequest {
        private final String url;
        private RequestBody body;
        private Converter converter;

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest body(RequestBody body) {
            this.body = body;
            return this;
        }

        public PostRequest converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public <S, F> void perform(final Callback<S, F> callback) {
            main(callback::onStart);
            final Converter conv = converter != null ? converter : DEFAULT_CONVERTER;
            try {
                Request.Builder request = new Request.Builder()
                        .post(body != null ? body.toOkHttp() : okhttp3.RequestBody.create(null, new byte[0]));
                newCall(request, url).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fail(callback, error(e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        final SimpleResponse<S, F> result;
                        try {
                            Response r = new Response(response.code(), response.body() == null ? "" : response.body().string());
                            // fromCache is always false because this stub has no cache, unlike
                            // Kalle, whose requests can be answered from its cache under a cache
                            // mode.
                            result = conv.convert(callback.getSucceed(), callback.getFailed(), r, false);
                        } catch (IOException e) {
                            fail(callback, error(e));
                            return;
                        } catch (Exception e) {
                            fail(callback, new ParseError(e.getMessage(), e));
                            return;
                        } finally {
                            response.close();
                        }
                        main(() -> {
                            callback.onResponse(result);
                            callback.onEnd();
                        });
                    }
                });
            } catch (IOException e) {
                fail(callback, error(e));
            }
        }

        private static void fail(final Callback<?, ?> callback, final Exception e) {
            main(() -> {
                callback.onException(e);
                callback.onEnd();
            });
        }
    }

    /** Without a converter: a String answer is the body text, another type is parsed from JSON; an HTTP error is failed. */
    static final Converter DEFAULT_CONVERTER = new Converter() {
        @Override
        @SuppressWarnings("unchecked")
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) {
            SimpleResponse.Builder<S, F> b = SimpleResponse.<S, F>newBuilder().code(response.code()).fromCache(fromCache);
            if (response.code() >= 200 && response.code() < 300) {
                return b.succeed(succeed == String.class ? (S) response.body() : (S) JSON.parseObject(response.body(), succeed)).build();
            }
            return b.failed(failed == String.class ? (F) response.body() : (F) JSON.parseObject(response.body(), failed)).build();
        }
    };

    /** Downloads: Kalle.Download.get(url).directory(dir).fileName(name).onProgress(..).perform(callback) */
    public static final class Download {
        private Download() {
        }

        public static DownloadRequest get(String url) {
            return new DownloadRequest(url);
        }
    }

    public interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }

    public static final class DownloadRequest {
        private final String url;
        private String directory;
        private String fileName;
        private ProgressBar progressBar;

        DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest directory(String directory) {
            this.directory = directory;
            return this;
        }

        public DownloadRequest fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest onProgress(ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public void perform(final com.yanzhenjie.kalle.download.Callback callback) {
            main(callback::onStart);
            final Call call;
            try {
                call = newCall(new Request.Builder().get(), url);
            } catch (IOException e) {
                done(callback, null, error(e));
                return;
            }
            new Thread(() -> {
                try (okhttp3.Response response = call.execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new DownloadError("Download failed with HTTP " + response.code(), null);
                    }
                    File dir = new File(directory);
                    dir.mkdirs();
                    File file = new File(dir, fileName != null ? fileName : HttpUrl.parse(url).pathSegments().get(HttpUrl.parse(url).pathSize() - 1));
                    long total = response.body().contentLength();
                    long done = 0;
                    long start = System.currentTimeMillis();
                    int last = -1;
                    // A new FileOutputStream truncates any existing file, so each download starts
                    // again from byte zero. Unlike Kalle's download policy, there is no range
                    // resume and no reuse of a file already on disk.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progressBar != null && percent != last) {
                                last = percent;
                                final long bytes = done;
                                final long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
                                main(() -> progressBar.onProgress(percent, bytes, speed));
                            }
                        }
                    }
                    done(callback, file.getAbsolutePath(), null);
                } catch (IOException e) {
                    done(callback, null, error(e));
                }
            }, "kalle-download").start();
        }

        private static void done(final com.yanzhenjie.kalle.download.Callback callback, final String path, final Exception e) {
            main(() -> {
                if (e == null) {
                    callback.onFinish(path);
                } else {
                    callback.onException(e);
                }
                callback.onEnd();
            });
        }
    }
}
