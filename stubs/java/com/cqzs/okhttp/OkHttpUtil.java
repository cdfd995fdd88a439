/*
 * Stand-in for com.cqzs.okhttp.OkHttpUtil (not served): string and file calls handed on to OkHttp, answered on
 * the main thread through the com.cqzs.okhttp.callback classes.
 */
package com.cqzs.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.cqzs.okhttp.callback.Callback;
import com.cqzs.okhttp.callback.FileCallBack;
import com.cqzs.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private OkHttpUtil() {
    }

    /** POSTs a JSON text; the answer's text goes to onResponse, an HTTP error or a failure to onError. */
    public static void postJson(final StringCallback callback, String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build();
        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                error(callback, call, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        error(callback, call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final String text = body.string();
                    main.post(() -> callback.onResponse(text, 0));
                }
            }
        });
    }

    /** GETs url into the callback's file, reporting progress; a partial file is deleted on failure. */
    public static void download(final FileCallBack callback, String url) {
        final Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                error(callback, call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                final File file = callback.getDestFile();
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    final long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final float progress = done / (float) total;
                                main.post(() -> callback.inProgress(progress, total, 0));
                            }
                        }
                    }
                    main.post(() -> callback.onResponse(file, 0));
                } catch (IOException e) {
                    file.delete();
                    error(callback, call, e);
                }
            }
        });
    }

    private static void error(final Callback<?> callback, final Call call, final Exception e) {
        main.post(() -> callback.onError(call, e, 0));
    }
}
