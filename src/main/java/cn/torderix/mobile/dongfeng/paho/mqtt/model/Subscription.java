/*
 * Describes one topic subscription: its topic filter, QoS, the handle of the connection it belongs
 * to, and whether it should raise notifications. All values are final and fixed at construction.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt.model;

/**
 * 一个订阅：主题、QoS、所属连接
 */
public class Subscription {
    private final String topic;
    private final int qos;
    private final String clientHandle;
    private final boolean enableNotifications;

    public Subscription(String topic, int qos, String clientHandle, boolean enableNotifications) {
        this.topic = topic;
        this.qos = qos;
        this.clientHandle = clientHandle;
        this.enableNotifications = enableNotifications;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }

    public String getClientHandle() {
        return clientHandle;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }
}
