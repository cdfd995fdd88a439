/*
 * Wraps one MqttAndroidClient with the app-side state around it: a status, a history of action
 * lines, the connect options, a topic-keyed subscription map and a list of message listeners.
 * Status and history changes are announced through PropertyChangeSupport, so views must call
 * registerChangeListener before actions run to see them. Incoming messages reach listeners only
 * when something calls messageArrived, and subscriptions go through this class so the map and
 * client stay in step.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.torderix.mobile.dongfeng.paho.mqtt.model.ReceivedMessage;
import cn.torderix.mobile.dongfeng.paho.mqtt.model.Subscription;

/**
 * 一个 MQTT 连接：客户端、状态、连接参数、订阅、收到消息的监听
 */
public class Connection {

    public enum ConnectionStatus {
        CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
    }

    private final String clientHandle;
    private final String clientId;
    private final MqttAndroidClient client;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * history only grows; nothing here removes or caps entries.
     */
    private final List<String> history = new ArrayList<>();
    /**
     * Keyed by topic, so each topic holds at most one Subscription, kept in insertion order.
     */
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    private final List<ReceivedMessageListner> receivedMessageListners = new ArrayList<>();
    private ConnectionStatus status = ConnectionStatus.NONE;
    private MqttConnectOptions connectionOptions;

    private Connection(String clientHandle, String clientId, MqttAndroidClient client) {
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.client = client;
    }

    /**
     * tls 时用 ssl://host:port，否则 tcp://host:port
     */
    public static Connection createConnection(String clientHandle, String clientId, String host, int port, Context context, boolean tlsConnection) {
        String uri = (tlsConnection ? "ssl://" : "tcp://") + host + ":" + port;
        return new Connection(clientHandle, clientId, new MqttAndroidClient(context, uri, clientId));
    }

    public String handle() {
        return clientHandle;
    }

    public String getId() {
        return clientId;
    }

    public MqttAndroidClient getClient() {
        return client;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    public void changeConnectionStatus(ConnectionStatus connectionStatus) {
        ConnectionStatus old = status;
        status = connectionStatus;
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // setting the same status twice notifies only once.
        changeSupport.firePropertyChange(ActivityConstants.ConnectionStatusProperty, old, connectionStatus);
    }

    public void registerChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addAction(String action) {
        history.add(action);
        // The old value is null, so every history line fires an event, even one that repeats the
        // previous text.
        changeSupport.firePropertyChange(ActivityConstants.historyProperty, null, action);
    }

    public void addConnectionOptions(MqttConnectOptions options) {
        connectionOptions = options;
    }

    public MqttConnectOptions getConnectionOptions() {
        return connectionOptions;
    }

    public void addReceivedMessageListner(ReceivedMessageListner listner) {
        receivedMessageListners.add(listner);
    }

    /**
     * 交给每个收到消息的监听
     */
    public void messageArrived(String topic, MqttMessage message) {
        ReceivedMessage received = new ReceivedMessage(topic, message);
        // Listeners run in registration order on the calling thread; an exception from one stops
        // the rest.
        for (ReceivedMessageListner listner : receivedMessageListners) {
            listner.receivedMessage(received);
        }
    }

    public void addNewSubscription(Subscription subscription) throws MqttException {
        // A topic already in the map is skipped without contacting the client, even if the new
        // Subscription asks for a different QoS.
        if (!subscriptions.containsKey(subscription.getTopic())) {
            // subscribe runs before put, so if it throws MqttException the topic is not added to
            // the map.
            client.subscribe(subscription.getTopic(), subscription.getQos());
            subscriptions.put(subscription.getTopic(), subscription);
        }
    }

    public void unsubscribe(Subscription subscription) throws MqttException {
        // The topic leaves the map before client.unsubscribe runs, so it is gone even if that call
        // throws; an unknown topic does nothing.
        if (subscriptions.remove(subscription.getTopic()) != null) {
            client.unsubscribe(subscription.getTopic());
        }
    }
}
