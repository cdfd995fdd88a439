/*
 * Holds one incoming MQTT message together with its topic and the local time it was wrapped. All
 * fields are final and set in the constructor.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt.model;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 收到的一条消息：主题、内容、时间
 */
public class ReceivedMessage {
    private final String topic;
    private final MqttMessage message;
    private final long timestamp;

    public ReceivedMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
        // The timestamp comes from the device clock when this object is built. It is not taken
        // from the message, so it records arrival here.
        this.timestamp = System.currentTimeMillis();
    }

    public String getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
