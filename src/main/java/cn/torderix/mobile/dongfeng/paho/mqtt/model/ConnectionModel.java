/*
 * Holds the settings for one MQTT connection: broker host and port, client identity, session and
 * credential options, timeouts, last-will message and TLS. It is a plain mutable bean. The setters
 * store values without checking them, and each field keeps its Java default (null, 0 or false)
 * until it is set.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt.model;

/**
 * 连接参数：服务器、客户端、会话、遗嘱、TLS
 */
public class ConnectionModel {
    /**
     * The handle is kept apart from clientId, so the same client id can appear under different
     * handles.
     */
    private String clientHandle;
    private String clientId;
    private String serverHostName;
    private int serverPort;
    private boolean cleanSession;
    private String username;
    private String password;
    /**
     * The TLS keys are kept as strings exactly as set; nothing here reads or parses them.
     */
    private String tlsServerKey;
    private String tlsClientKey;
    /**
     * The unit of timeout and keepAlive is up to the code that applies them; any int is accepted
     * here.
     */
    private int timeout;
    private int keepAlive;
    /**
     * The four lwt fields together describe the last-will message: its topic, its text, its QoS
     * and its retain flag. lwtQos is stored as given, with no range check against the MQTT QoS
     * levels.
     */
    private String lwtTopic;
    private String lwtMessage;
    private int lwtQos;
    private boolean lwtRetain;
    /**
     * The flag is stored apart from the key fields: setting a key does not change it, and clearing
     * it does not clear the keys.
     */
    private boolean tlsConnection;

    public String getClientHandle() {
        return clientHandle;
    }

    public void setClientHandle(String clientHandle) {
        this.clientHandle = clientHandle;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServerHostName() {
        return serverHostName;
    }

    public void setServerHostName(String serverHostName) {
        this.serverHostName = serverHostName;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTlsServerKey() {
        return tlsServerKey;
    }

    public void setTlsServerKey(String tlsServerKey) {
        this.tlsServerKey = tlsServerKey;
    }

    public String getTlsClientKey() {
        return tlsClientKey;
    }

    public void setTlsClientKey(String tlsClientKey) {
        this.tlsClientKey = tlsClientKey;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public String getLwtTopic() {
        return lwtTopic;
    }

    public void setLwtTopic(String lwtTopic) {
        this.lwtTopic = lwtTopic;
    }

    public String getLwtMessage() {
        return lwtMessage;
    }

    public void setLwtMessage(String lwtMessage) {
        this.lwtMessage = lwtMessage;
    }

    public int getLwtQos() {
        return lwtQos;
    }

    public void setLwtQos(int lwtQos) {
        this.lwtQos = lwtQos;
    }

    public boolean isLwtRetain() {
        return lwtRetain;
    }

    public void setLwtRetain(boolean lwtRetain) {
        this.lwtRetain = lwtRetain;
    }

    public boolean isTlsConnection() {
        return tlsConnection;
    }

    public void setTlsConnection(boolean tlsConnection) {
        this.tlsConnection = tlsConnection;
    }
}
