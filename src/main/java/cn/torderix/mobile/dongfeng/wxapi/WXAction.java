/*
 * Holds one pending callback per transaction string. A sender registers it with append, and
 * WXEntryActivity runs and removes it when the response with that transaction comes back.
 */
package cn.torderix.mobile.dongfeng.wxapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微信请求的回调：按 transaction 保存，微信返回结果时（WXEntryActivity）取出执行一次
 */
public class WXAction {
    private static final WXAction INSTANCE = new WXAction();

    /**
     * A concurrent map, because appends and runs can happen on different threads.
     */
    private final Map<String, Runnable> actions = new ConcurrentHashMap<>();

    public static WXAction getInstance() {
        return INSTANCE;
    }

    /**
     * Appending twice with the same transaction keeps only the later callback.
     */
    public void append(String transaction, Runnable runnable) {
        actions.put(transaction, runnable);
    }

    public void run(String transaction) {
        // Removing before running means a callback runs at most once. A null or unknown
        // transaction does nothing.
        Runnable runnable = transaction == null ? null : actions.remove(transaction);
        if (runnable != null) {
            runnable.run();
        }
    }
}
