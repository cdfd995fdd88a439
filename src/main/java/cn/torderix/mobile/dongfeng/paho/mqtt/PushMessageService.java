/*
 * Runs one MQTT client inside an Android service and lets other components drive it through an
 * AIDL binder: they can ask for the link state, publish, change subscriptions and register
 * callbacks. The first onStartCommand builds and connects the client in connect; until then
 * connection is null and every binder request is ignored. Link state, connect results and incoming
 * payloads all reach listeners through notifyCallBack, and payloads also go out as two broadcasts.
 * Network changes, repeated starts and publishes on a dropped link run isMQConnect, which
 * reconnects with the stored options, while onDestroy drops callbacks, disconnects and removes the
 * connection from Connections.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.aidl.AidlHandler;
import cn.torderix.mobile.dongfeng.aidl.model.Message;
import cn.torderix.mobile.dongfeng.paho.mqtt.internal.Connections;
import cn.torderix.mobile.dongfeng.paho.mqtt.model.ConnectionModel;
import cn.torderix.mobile.dongfeng.paho.mqtt.model.ReceivedMessage;
import cn.torderix.mobile.dongfeng.paho.mqtt.model.Subscription;
import cn.torderix.mobile.dongfeng.push.PushHanderActivity;
import cn.torderix.mobile.dongfeng.push.PushReceiver;
import cn.torderix.mobile.dongfeng.utils.DeviceHelper;

import com.android.network.monitor.NetworkAction;
import com.android.network.monitor.NetworkManager;
import com.android.network.monitor.NetworkObserver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PushMessageService extends Service {


    /**
     * Created once by the first onStartCommand and never set back to null, so later starts, binder
     * calls and network events all reuse this one client.
     */
    private Connection connection = null;
    /**
     * Read for its size in log lines and emptied by CustomerClient.binderDied; a copy-on-write
     * list lets that removal run on another thread while log lines read the size.
     */
    private CopyOnWriteArrayList<CustomerClient> mClientsList = new CopyOnWriteArrayList<>();
    /**
     * RemoteCallbackList drops a callback on its own when the process that registered it dies, so
     * notifyCallBack never has to prune dead listeners.
     */
    private RemoteCallbackList<NotifyCallBack> mCallBacks = new RemoteCallbackList<>();
    /**
     * Each request first runs the AidlHandler super method and then acts only when connection
     * exists.
     */
    private final AidlHandler mBinder = new AidlHandler() {

        @Override
        public void isConnect() throws RemoteException {
            super.isConnect();
            // The result goes out through the registered callbacks, not as a return value. Before
            // the first start there is no connection, and nothing is reported.
            if (connection != null) {
                isMQConnect();
            }
        }

        @Override
        public void sendMessage(Message message) throws RemoteException {
            super.sendMessage(message);
            // A null message or null content, or any message before the first start, is dropped
            // without a reply.
            if (message != null && message.getContent() != null && connection != null) {
                // Posts to the fixed topic from the mqtt_publish_message resource at QoS 1 with
                // the retained flag set, so the broker keeps it as that topic's last message for
                // later subscribers.
                publish(getString(R.string.mqtt_publish_message),
                        message.getContent(), Status.QOS, true);
            }
        }


        @Override
        public void sendMessageTest(Message message) throws RemoteException {
            super.sendMessageTest(message);
            if (message != null && message.getContent() != null && connection != null) {
                // The topic is the mqtt_topic format filled with the hashed device id, the same
                // topic connectListener subscribes to, so a test message is delivered back to this
                // client through receivedMessage.
                publish(getString(R.string.mqtt_topic
                        , DeviceHelper.getDeviceIdMD5())
                        , message.getContent(), Status.QOS, true);
            }
        }

        @Override
        public void addSubscribe(String keyWords) throws RemoteException {
            super.addSubscribe(keyWords);
            // The subscription is requested even while the client is offline; any MqttException
            // from addNewSubscription is only logged by addSubscription.
            if (connection != null) {
                addSubscription(keyWords);
            }
        }

        @Override
        public void unSubscribe(String keyWords) {
            super.unSubscribe(keyWords);
            if (connection != null) {
                unSubscription(keyWords);
            }
        }

        @Override
        public void registerCallBack(NotifyCallBack back, String customName) throws RemoteException {
            super.registerCallBack(back, customName);
            if (back != null) {//注册AIDL，通知状态。下发消息
                // After registering, AIDL_CONNECT_SUC goes to every registered callback, not only
                // the new one, so existing listeners hear about each new registration too.
                mCallBacks.register(back);
                App.getLoggerHelper().e("MQ 注册成功" + "---registerListener, current size:" + mClientsList.size());
                notifyCallBack(Status.AIDL_CONNECT_SUC, getString(R.string.mqtt_notify_connection),true);
            } else {
                App.getLoggerHelper().e("MQ 注册异常" + customName);
            }
        }

        @Override
        public void unregisterCallBack(NotifyCallBack back) throws RemoteException {
            super.unregisterCallBack(back);
            if (back != null) {
                boolean isSuccessful = mCallBacks.unregister(back);//取消AIDL通知
                // unregister returns false when the callback was never registered or is already
                // gone, for example because its process died; both outcomes are only logged.
                if (isSuccessful) {
                    App.getLoggerHelper().e("MQ 取消注册" + isSuccessful + "---registerListener, current size:" + mClientsList.size());
                } else {
                    App.getLoggerHelper().e("MQ 取消注册失败" + isSuccessful + "---registerListener, current size:" + mClientsList.size());
                }
            } else {
                App.getLoggerHelper().e("MQ 取消注册异常" + "---registerListener, current size:" + mClientsList.size());
            }
        }
    };

    /**
     * Sends status to all registered callbacks. finishBroadcast must run after every
     * beginBroadcast, so it sits in finally. An exception from one listener ends the loop, so the
     * listeners after it miss that status. Synchronized: binder and MQTT threads broadcast one at
     * a time on the one callback list.
     */
    private synchronized void notifyCallBack(int status, String message,boolean mqtt) {
        String TAG = "MQ ";
        try {
            App.getLoggerHelper().e(TAG + "通知当前状态:" + status);
            // beginBroadcast returns how many live callbacks this pass covers; with three
            // registered and one whose process has died, N is 2.
            int N = mCallBacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                // The mqtt flag is passed through unchanged, and every caller in this class passes
                // true.
                mCallBacks.getBroadcastItem(i).notifyMainUiThread(status, message, mqtt);
            }
            App.getLoggerHelper().e(TAG + "AIDL状态" + "registerListener, current size:" + N);
        } catch (RemoteException e) {
            e.printStackTrace();
            App.getLoggerHelper().e(TAG + "Error while diffusing message to listener", e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            App.getLoggerHelper().e(TAG + "Error while diffusing message to listener", e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mCallBacks.finishBroadcast();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                App.getLoggerHelper().e(TAG + "Error while diffusing message to listener  finishBroadcast ", e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getLoggerHelper().e("onCreate");
        // The monitor is initialized with this service before the observer is registered;
        // onDestroy unregisters the observer.
        NetworkManager.getInstance().initialized(this);
        NetworkManager.getInstance().register(mNetworkObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App.getLoggerHelper().e("onStartCommand");
        // A later start does not build a second client; it reports the current state or reconnects
        // through isMQConnect.
        if (connection == null) {
            connect();
        } else {
            isMQConnect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCallBacks != null) {
            // kill unregisters every callback and disables the list, so later broadcasts reach no
            // one.
            mCallBacks.kill();
        }
        NetworkManager.getInstance().unregister(mNetworkObserver);
        if (connection != null) {
            // The MQTT client ends with the service that owns it.
            if (connection.getClient().isConnected()) {
                disconnect(connection);
            }
            // The connection leaves the shared Connections registry whether or not it was still
            // connected.
            Connections.getInstance(this).removeConnection(connection);
        }
    }

    private NetworkObserver mNetworkObserver = new NetworkObserver() {
        @Override
        public void onNetworkStateChanged(NetworkAction action) {
            // Any network change, whether gained or lost, triggers a state check; before the first
            // start there is nothing to check.
            if (connection != null) {
                isMQConnect();
            }
            App.getLoggerHelper().e("网络可用 > 网络类型:" + action.getType().toString());
            App.getLoggerHelper().e("网络可用 > 网络质量:" + action.getWifiSignalLevel().toString());
        }
    };

    public void connect() {
        // Supplies the handle, client id, host, port and TLS flag, and later the
        // MqttConnectOptions, from one model.
        ConnectionModel connectionModel = MqOptions.getConnection();

        connection = Connection.createConnection(
                connectionModel.getClientHandle(),
                connectionModel.getClientId(),
                connectionModel.getServerHostName(),
                connectionModel.getServerPort(),
                PushMessageService.this,
                connectionModel.isTlsConnection());

        // ChangeListener returns without acting for every event it receives.
        connection.registerChangeListener(new ChangeListener());
        // Marked CONNECTING before the asynchronous connect, so isMQConnect and publish, which
        // skip reconnecting in this state, do not start a second attempt.
        connection.changeConnectionStatus(Connection.ConnectionStatus.CONNECTING);

        //为connection注册客户端连接自定义处理程序
        connection.getClient().setCallback(new MqttCallbackHandler(PushMessageService.this, connectionModel.getClientHandle()) {

            @Override
            public void connectionLost(Throwable cause) {
                super.connectionLost(cause);
                App.getLoggerHelper().e("MQ 连接丢失后");
                // Listeners get MQ_CONNECT_LOST after the base handler's connectionLost has run.
                notifyCallBack(Status.MQ_CONNECT_LOST,
                        getString(R.string.mqtt_notify_lost),
                        true);
            }

        });
        //为connection注册客户端连接跟踪回调处理程序  改变客户端跟踪
        connection.getClient().setTraceCallback(new MqttTraceCallback());
        MqttConnectOptions options = MqOptions.optionsFromModel(connectionModel, PushMessageService.this);
        // Stored on the connection so isMQConnect can reuse the same options for every later
        // connect.
        connection.addConnectionOptions(options);
        //将connection添加到连接管理器中。
        Connections.getInstance(PushMessageService.this).addConnection(connection);

        //receivedMessageListner
        connection.addReceivedMessageListner(new ReceivedMessageListner() {

            @Override
            public void receivedMessage(ReceivedMessage message) {
                // The payload bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                String content = new String(message.getMessage().getPayload());
                Intent intent = new Intent();
                // The first broadcast carries the text under the content extra and is limited to
                // this app by setPackage; the second targets PushReceiver by class with the text
                // under PUSH_MSG.
                intent.setAction(Constants.INSTANCE.getACTION_UPDATEUI());
                intent.setPackage(PushMessageService.this.getPackageName());
                intent.putExtra("content", content);
                PushMessageService.this.sendBroadcast(intent);
                PushMessageService.this.sendBroadcast(new Intent(PushMessageService.this, PushReceiver.class).putExtra(PushHanderActivity.PUSH_MSG, content));
                notifyCallBack(Status.MQ_MESSAGE_RECEIVED, content, true);
                App.getLoggerHelper().e("MQ 收到订阅消息" + content);
            }
        });

        //向客户端注册一个新的动作侦听器和选项。
        try {
            // connect returns at once; the outcome arrives later in the listener built by
            // connectListener.
            connection.getClient().connect(options, null, connectListener(connection));
        } catch (MqttException e) {
            e.printStackTrace();
            App.getLoggerHelper().e("MQ 连接异常:" + e.getMessage());
            // No connect is under way, so isMQConnect and publish may try again.
            connection.changeConnectionStatus(Connection.ConnectionStatus.ERROR);
        }
    }

    private ActionListener connectListener(Connection connection) {
        // A new listener is built for each attempt, with the connection id as its argument; on
        // success it subscribes to this device's topic, so each reconnect restores that
        // subscription.
        return new ActionListener(PushMessageService.this, ActionListener.Action.CONNECT, connection, new String[]{connection.getId()}) {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                super.onSuccess(asyncActionToken);
                App.getLoggerHelper().e("MQ 连接成功:");
                addSubscription(getString(R.string.mqtt_topic
                        , DeviceHelper.getDeviceIdMD5()));
                notifyCallBack(Status.MQ_CONNECT_SUCCESS,
                        getString(R.string.mqtt_notify_success),
                        true);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                super.onFailure(asyncActionToken, exception);
                // A failed attempt can arrive while the client is already connected, for example
                // after a second connect was issued; that case reports success, and only a client
                // that is really offline reports MQ_CONNECT_FAILURE.
                if (connection.getClient().isConnected()) {
                    notifyCallBack(Status.MQ_CONNECT_SUCCESS,
                            getString(R.string.mqtt_notify_success),
                            true);
                    App.getLoggerHelper().e("MQ 连接失败 因为已经连接成功:" + (exception != null ? exception.getMessage() : ""));
                } else {
                    notifyCallBack(Status.MQ_CONNECT_FAILURE,
                            getString(R.string.mqtt_notify_failure),
                            true);
                    App.getLoggerHelper().e("MQ 连接失败:" + (exception != null ? exception.getMessage() : ""));
                }
            }
        };
    }

    private class ChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Only the connection status property gets past this check, and even then nothing is
            // done.
            if (!event.getPropertyName().equals(ActivityConstants.ConnectionStatusProperty)) {
                return;
            }

        }
    }

    /**
     * Requires connection to be non-null, which means connect has already run. When connected
     * it reports success. Otherwise it starts a connect unless one is already in progress.
     */
    public void isMQConnect() {
        App.getLoggerHelper().e("MQ 判断是否连接");
        if (connection.getClient().isConnected()) {
            App.getLoggerHelper().e("MQ 连接正常");
            notifyCallBack(Status.MQ_CONNECT_SUCCESS
                    , getString(R.string.mqtt_notify_success),
                    true);
        } else {
            try {
                // In the CONNECTING state no new attempt starts and no status is sent; the pending
                // attempt's listener reports later.
                if (connection.getStatus() != Connection.ConnectionStatus.CONNECTING) {
                    App.getLoggerHelper().e("MQ 连接丢失,尝试连接");
                    connection.getClient().connect(connection.getConnectionOptions(),
                            null, connectListener(connection));
                } else {
                    App.getLoggerHelper().e("MQ 正在准备连接，什么也不做" + connection.getStatus().name());
                }
            } catch (MqttException e) {
                // Unlike connect, a failure to start here leaves the connection status as it was.
                e.printStackTrace();
                App.getLoggerHelper().e("MQ 重新连接异常:" + e.getMessage());
            }
        }
    }

    public void disconnect(Connection connection) {
        try {
            // Errors are only logged; onDestroy goes on to remove the connection either way.
            connection.getClient().disconnect();
        } catch (MqttException ex) {
            ex.printStackTrace();
            App.getLoggerHelper().e("MQ Exception occured during disconnect: " + ex);
        }
    }


    private void addSubscription(String topic) {

        try {
            App.getLoggerHelper().e("MQ 添加订阅:" + topic);
            // Every subscription uses QoS 1 and the connection's handle; the topic is passed as
            // given, with no check for empty or repeated topics.
            connection.addNewSubscription(new Subscription(topic, Status.QOS, connection.handle(), true));
        } catch (MqttException e) {
            e.printStackTrace();
            App.getLoggerHelper().e("MQ 添加订阅异常: "
                    + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    private void unSubscription(String topic) {
        try {
            App.getLoggerHelper().e("MQ 取消订阅: " + topic);
            // Built with the same QoS, handle and flag as in addSubscription, only to name the
            // topic to drop.
            connection.unsubscribe(new Subscription(topic, Status.QOS, connection.handle(), true));
        } catch (MqttException e) {
            e.printStackTrace();
            App.getLoggerHelper().e("MQ 取消订阅异常" + topic + e.getMessage());
        }
    }


    public void publish(String topic, String message, int qos, boolean keepMessage) {
        // Messages are sent only while connected and are never queued: a publish while offline is
        // dropped and at most starts a reconnect, so the caller must send again after
        // MQ_CONNECT_SUCCESS.
        if (connection.getClient().isConnected()) {
            ActionListener listener = new ActionListener(PushMessageService.this, ActionListener.Action.PUBLISH, connection, new String[]{message, topic}) {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    super.onSuccess(asyncActionToken);
                    App.getLoggerHelper().e("MQ send message SUC" + message);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    super.onFailure(asyncActionToken, exception);
                    App.getLoggerHelper().e("MQ send message Fai" + exception.getMessage());
                }
            };
            try {
                // getBytes uses the default charset, matching how received payloads are decoded;
                // the service goes in as the user context of the publish token.
                connection.getClient().publish(topic, message.getBytes(), qos, keepMessage, PushMessageService.this, listener);
            } catch (MqttException e) {
                e.printStackTrace();
                App.getLoggerHelper().e("MQ send message Exception: " + e.getMessage());
            }
        } else {
            App.getLoggerHelper().e("MQ 消息未发送");
            // While a connect is pending nothing more happens; otherwise isMQConnect starts a new
            // attempt.
            if (connection.getStatus() != Connection.ConnectionStatus.CONNECTING) {
                isMQConnect();
            } else {
                App.getLoggerHelper().e("MQ 正在准备连接，什么也不做" + connection.getStatus().name());
            }
        }

    }

    /**
     * 客户端背景代理
     */
    final class CustomerClient implements IBinder.DeathRecipient {

        public final IBinder mToken;
        public final String mCustomerName;


        public CustomerClient(IBinder token, String customerName) {
            mToken = token;
            mCustomerName = customerName;
        }

        /**
         * Runs when the process behind a binder dies, but only for a binder this object has been
         * linked to with linkToDeath.
         */
        @Override
        public void binderDied() {
            // Removal matches by equals, which this class does not override, so only this exact
            // object is removed.
            if (mClientsList.indexOf(this) >= 0) {
                mClientsList.remove(this);
            }
            App.getLoggerHelper().e("MQ " + "客户端异常销毁");
        }

    }


}
