package cn.torderix.mobile.dongfeng.paho.mqtt;

/**
 * 状态接口
 */
public interface Status {

    /**
     * QoS 1 (at least once) is used for every subscription and publish in the service.
     */
    public static final int QOS = 1;
    /*
    MQ_CONNECT_SUCCESS  连接成功
    * MQ_CONNECT_FAILURE 连接失败
    * MQ_CONNECT_LOST 连接丢失
    * MQ_MESSAGE_RECEIVED 接收消息
    * MQ_MESSAGE_PUBLISH 发送消息**/

    // ******************** 连接主题 ********************//

    public static final int MQ_CONNECT_SUCCESS = 1;
    public static final int MQ_CONNECT_FAILURE = 2;
    public static final int MQ_CONNECT_LOST = 3;
    public static final int MQ_MESSAGE_RECEIVED = 4;
    public static final int MQ_MESSAGE_PUBLISH = 5;
    /**
     * Sent when a callback registers. It is kept apart from the MQ_* codes 1–5.
     */
    public static final int AIDL_CONNECT_SUC = 11;


}
