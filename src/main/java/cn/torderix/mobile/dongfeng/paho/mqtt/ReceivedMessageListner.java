/*
 * Callback interface through which a received subscription message is handed over as a
 * ReceivedMessage.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import cn.torderix.mobile.dongfeng.paho.mqtt.model.ReceivedMessage;

/**
 * 收到订阅消息时回调
 */
public interface ReceivedMessageListner {
    void receivedMessage(ReceivedMessage message);
}
