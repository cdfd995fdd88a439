package cn.torderix.mobile.dongfeng.download;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The size of the file at url, from the answer's headers (the body is not read); -1 when the
     * server does not have it.
     */
    public static long remoteLength(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().contentLength() : -1;
        }
    }

    /**
     * Gives the consumer, on the main thread, true when savePath already holds the file at url (same
     * size), false when it must be fetched (a stale copy is deleted), or the Exception that stopped
     * the check. directory is created when missing.
     */
    @SuppressLint("CheckResult")
    public static void checkLocalFile(Consumer<Object> consumer, final String directory, final String url, final String savePath) {
        Flowable.just(savePath)
                .observeOn(Schedulers.io())
                .map(path -> {
                    try {
                        File dir = new File(directory);
                        if (!dir.isDirectory() && !dir.mkdirs()) {
                            throw new IOException("cannot create " + directory);
                        }
                        File local = new File(path);
                        if (local.isFile() && local.length() == remoteLength(url)) {
                            return (Object) Boolean.TRUE;
                        }
                        local.delete();
                        return (Object) Boolean.FALSE;
                    } catch (IOException e) {
                        return (Object) e;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
