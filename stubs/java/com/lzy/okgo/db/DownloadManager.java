/* Stand-in for OkGo's DownloadManager: the downloads known to this process, by tag (OkGo keeps them in a database). */
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, Progress> progresses = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Progress get(String tag) {
        return progresses.get(tag);
    }

    public void replace(Progress progress) {
        progresses.put(progress.tag, progress);
    }

    public void delete(String tag) {
        progresses.remove(tag);
    }
}
