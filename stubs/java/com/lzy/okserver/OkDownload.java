/* Stand-in for OkServer's OkDownload (com.lzy.okserver): the download folder, the thread pool and the tasks. */
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Null until setFolder is called in this stub, unlike OkServer's OkDownload, which starts out
     * with a download folder on external storage.
     */
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public static DownloadTask request(String tag, GetRequest<?> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            INSTANCE.tasks.put(tag, task);
        }
        return task;
    }

    public static DownloadTask restore(Progress progress) {
        DownloadTask task = INSTANCE.tasks.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            INSTANCE.tasks.put(progress.tag, task);
        }
        return task;
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }
}
