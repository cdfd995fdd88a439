/*
 * Turns the outcome of an asynchronous MQTT action into Connection updates: onSuccess and
 * onFailure each switch on the Action given at construction, change the connection's status for
 * connect and disconnect, and append a line to its history, which fires property-change events to
 * its registered listeners. One listener is made per action, and additionalArgs carries the
 * strings the history lines quote.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 连接、断开、订阅、发送的结果：更新连接状态并记入连接的历史
 */
public class ActionListener implements IMqttActionListener {

    public enum Action {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }

    private final Action action;
    private final String[] additionalArgs;
    private final Connection connection;

    public ActionListener(Context context, Action action, Connection connection, String... additionalArgs) {
        this.action = action;
        this.connection = connection;
        this.additionalArgs = additionalArgs;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        switch (action) {
            case CONNECT:
                connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTED);
                connection.addAction("Client connected");
                break;
            case DISCONNECT:
                connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
                connection.addAction("Disconnected");
                break;
            case SUBSCRIBE:
                // SUBSCRIBE needs at least one extra argument and PUBLISH at least two; with
                // fewer, indexing additionalArgs throws ArrayIndexOutOfBoundsException.
                connection.addAction("Subscribed to " + additionalArgs[0]);
                break;
            case PUBLISH:
                // Here additionalArgs[0] is quoted as what was published and additionalArgs[1] as
                // where, so callers must pass them in that order.
                connection.addAction("Published " + additionalArgs[0] + " to " + additionalArgs[1]);
                break;
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        switch (action) {
            case CONNECT:
                connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
                connection.addAction("Client failed to connect");
                break;
            case DISCONNECT:
                // A failed disconnect still sets DISCONNECTED, so after any disconnect attempt the
                // status is DISCONNECTED whatever the outcome.
                connection.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
                connection.addAction("Disconnect failed");
                break;
            default:
                // SUBSCRIBE and PUBLISH failures leave the status unchanged and log the enum name,
                // for example "PUBLISH failed".
                connection.addAction(action + " failed");
                break;
        }
    }
}
