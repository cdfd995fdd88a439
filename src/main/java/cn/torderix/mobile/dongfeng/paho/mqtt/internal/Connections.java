/*
 * Keeps this process's MQTT Connection objects in a single shared registry keyed by each
 * connection's handle(). Every method synchronizes on the one instance, so lookups, additions and
 * removals from different threads do not interleave.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.torderix.mobile.dongfeng.paho.mqtt.Connection;

/**
 * 本进程的 MQTT 连接，按 clientHandle 查找
 */
public class Connections {
    private static Connections instance;
    private final Map<String, Connection> connections = new HashMap<>();

    private Connections() {
    }

    /**
     * Creates the instance lazily on the first call; the Context argument is not used.
     */
    public static synchronized Connections getInstance(Context context) {
        if (instance == null) {
            instance = new Connections();
        }
        return instance;
    }

    public synchronized Connection getConnection(String handle) {
        return connections.get(handle);
    }

    public synchronized void addConnection(Connection connection) {
        // A connection whose handle is already present replaces the earlier entry.
        connections.put(connection.handle(), connection);
    }

    public synchronized void removeConnection(Connection connection) {
        // Removal goes by handle, so it drops whatever connection is currently stored under that
        // handle.
        connections.remove(connection.handle());
    }

    public synchronized Map<String, Connection> getConnections() {
        // Returns the internal map itself, not a copy, so changes made through it show in later
        // lookups.
        return connections;
    }
}
