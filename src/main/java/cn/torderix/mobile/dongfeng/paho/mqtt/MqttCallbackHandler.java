/*
 * Paho callback tied to one client handle that forwards broker events to the matching Connection
 * in the Connections registry. A lost connection with a cause is logged, added as an action and
 * marked disconnected. Each arrived message goes to the connection first, then is recorded as an
 * action with its payload, topic, QoS and retained flag. The handle must already be registered,
 * since the looked-up connection is used directly.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.content.Context;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.paho.mqtt.internal.Connections;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttCallbackHandler implements MqttCallback {

    private final Context context;

    private final String clientHandle;

    public MqttCallbackHandler(Context context, String clientHandle) {
        this.context = context;
        this.clientHandle = clientHandle;
    }

    @Override
    public void connectionLost(Throwable cause) {

        // With a null cause, nothing is logged and the status is left unchanged.
        if (cause != null) {
            App.getLoggerHelper().e("MQ Connection Lost: " + cause.getMessage());
            Connection c = Connections.getInstance(context).getConnection(clientHandle);
            c.addAction("Connection Lost");
            c.changeConnectionStatus(Connection.ConnectionStatus.DISCONNECTED);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        Connection c = Connections.getInstance(context).getConnection(clientHandle);
        c.messageArrived(topic, message);
        // The payload is decoded with the platform default charset.
        String messageString = new String(message.getPayload());
        c.addAction(context.getString(R.string.messageRecieved, messageString,
                topic + ";qos:" + message.getQos() + ";retained:"
                        + message.isRetained()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

}
