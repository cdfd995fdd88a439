/* Stand-in for OkServer's DownloadTask: one download through OkHttp into the OkDownload folder, with progress. */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    public Progress progress;
    private final GetRequest<?> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Call call;

    public DownloadTask(String tag, GetRequest<?> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = OkGo.get(progress.url);
    }

    /**
     * Priority is only stored here, and the stub's pool runs tasks in arrival order, unlike
     * OkServer, which orders waiting tasks by priority.
     */
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * This stub does not require save() before start(), unlike OkServer. It also does not treat a
     * finished task as done, so a FINISH status starts the download again.
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        post(0);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        Call c = call;
        progress.status = Progress.PAUSE;
        if (c != null) {
            c.cancel();
        }
        post(1);
    }

    public void remove() {
        pause();
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(4);
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        Request okRequest = request.build();
        if (okRequest == null) {
            fail(new IOException("The url is wrong: " + progress.url));
            return;
        }
        progress.status = Progress.LOADING;
        // Each run restarts from byte zero and overwrites the file, unlike OkServer, which resumes
        // a paused download with a Range request.
        progress.currentSize = 0;
        call = OkGo.getInstance().getOkHttpClient().newCall(okRequest);
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            HttpUrl url = okRequest.url();
            // The stub takes the name only from the last URL path segment, while OkServer also
            // reads the Content-Disposition header.
            progress.fileName = url.pathSegments().get(url.pathSize() - 1);
            File folder = new File(progress.folder != null ? progress.folder : OkDownload.getInstance().getFolder());
            folder.mkdirs();
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = response.body().contentLength();
            long start = System.currentTimeMillis();
            long last = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    progress.speed = progress.currentSize * 1000 / Math.max(1, now - start);
                    if (now - last >= 100) {
                        last = now;
                        post(1);
                    }
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            save();
            post(3);
        } catch (IOException e) {
            if (progress.status != Progress.PAUSE) {
                fail(e);
            }
        } finally {
            call = null;
        }
    }

    private void fail(IOException e) {
        progress.status = Progress.ERROR;
        progress.exception = e;
        post(2);
    }

    /** 0 start, 1 progress, 2 error, 3 finish, 4 remove; on the main thread */
    private void post(final int what) {
        main.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) {
                switch (what) {
                    case 0: l.onStart(progress); break;
                    case 1: l.onProgress(progress); break;
                    case 2: l.onError(progress); break;
                    case 3: l.onFinish(new File(progress.filePath), progress); break;
                    default: l.onRemove(progress); break;
                }
            }
        });
    }
}
