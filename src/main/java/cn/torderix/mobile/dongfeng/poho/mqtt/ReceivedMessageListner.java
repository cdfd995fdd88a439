package cn.torderix.mobile.dongfeng.poho.mqtt;

import cn.torderix.mobile.dongfeng.poho.mqtt.model.ReceivedMessage;

/**
 * 收到订阅消息时回调
 */
public interface ReceivedMessageListner {
    void receivedMessage(ReceivedMessage message);
}
