/*
 * Runs the app's push path against a local MQTT broker inside Robolectric. setUp clears
 * preferences, stores the broker address and page URL as the config check would, and calls
 * RunApp.services so that binding reaches the app's services. The helpers until and RunApp.run
 * pump the main looper while network threads work. A second Paho client, created by other(), acts
 * as sender or listener, and tearDown closes it. The tests cover delivery to the web page,
 * notifications and unread counts, publishing, notification taps, binder calls before any
 * connection, and disconnecting on destroy.
 */
package cn.torderix.mobile.dongfeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.widget.TextView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.torderix.mobile.dongfeng.IHandler;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.RunApp;
import cn.torderix.mobile.dongfeng.aidl.PushManager;
import cn.torderix.mobile.dongfeng.aidl.PushService;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.PushMessageHelper;
import cn.torderix.mobile.dongfeng.aidl.model.Message;
import cn.torderix.mobile.dongfeng.entity.ShareBean;
import cn.torderix.mobile.dongfeng.paho.mqtt.Connection;
import cn.torderix.mobile.dongfeng.paho.mqtt.MqOptions;
import cn.torderix.mobile.dongfeng.paho.mqtt.PushMessageService;
import cn.torderix.mobile.dongfeng.paho.mqtt.internal.Connections;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.ActivitySplash;
import cn.torderix.mobile.dongfeng.ui.MainActivity;
import cn.torderix.mobile.dongfeng.ui.MessageCenterActivity;
import cn.torderix.mobile.dongfeng.ui.account.InformationActivity;
import cn.torderix.mobile.dongfeng.utils.DeviceHelper;

/** Push: the broker's messages reach the page, the app publishes, a push notification opens the messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private MqttClient other;
    /**
     * Written on Paho's callback thread and read on the test thread, hence a copy-on-write list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void broker() throws Exception {
        // Runs the broker script once for the whole class, and a nonzero exit status fails the
        // class.
        assertEquals(0, new ProcessBuilder("bash", "stubs/mqtt/broker.sh").inheritIO().start().waitFor());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from an empty preference store, so a user name or URL set by an earlier
        // test cannot carry over.
        PreferenceManager.INSTANCE.getPreferencesUtils(app).getInstance().edit().clear().commit();
        // as the config check stores them
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMQTT_IP(), "127.0.0.1");
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMQTT_PORT(), "8889");
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getH5_URL(), "file:///index.html");
        // Runs after the broker settings are stored. It disconnects MQTT connections left by
        // earlier tests and makes bindService reach the manifest's services.
        RunApp.services();
    }

    @After
    public void tearDown() throws Exception {
        // Stays null when a test never called other(...).
        if (other != null) {
            other.disconnect();
            other.close();
        }
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 seconds of wall time, advancing the app 100 ms per round. The final
        // assert checks once more, so a condition met in the last round still passes.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            RunApp.run(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Another client of the broker, trusting the same certificate as the app. */
    private MqttClient other(String subscribe) throws Exception {
        // A nanoTime-based client id keeps this client distinct from the app's client and from
        // clients of earlier tests.
        other = new MqttClient("ssl://127.0.0.1:8889", "test-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(MqOptions.getSSLSocketFactory(app.getAssets().open("mqtt_dev.bks"), "KEYSTORE_PASSWORD"));
        other.connect(options);
        // Subscribes at QoS 1 and records each payload as a string in received.
        if (subscribe != null) {
            other.subscribe(subscribe, 1, (topic, message) -> received.add(new String(message.getPayload())));
        }
        return other;
    }

    private MainActivity connectedMainActivity() throws Exception {
        // the splash starts the service before MainActivity binds it
        app.startService(new Intent(app, PushMessageService.class));
        // Lets run() deliver the queued start command to the service before the activity binds it.
        RunApp.run(100);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends as soon as any registered connection reports CONNECTED.
        until(() -> Connections.getInstance(app).getConnections().values().stream()
                .anyMatch(c -> c.getStatus() == Connection.ConnectionStatus.CONNECTED));
        return activity;
    }

    @Test
    public void aMessagePublishedToTheBrokerReachesThePageThroughPush() throws Exception {
        MainActivity activity = connectedMainActivity();
        MqttClient broker = other(null);
        // The device topic is a string resource formatted with the MD5 device id.
        String topic = app.getString(R.string.mqtt_topic, DeviceHelper.getDeviceIdMD5());
        String[] script = new String[1];
        // Publishes again every 500 ms, up to 20 times, since the first messages may arrive before
        // the app has subscribed. The loop stops once the page's last evaluated script contains
        // the title.
        for (int i = 0; i < 20 && (script[0] == null || !script[0].contains("保养提醒")); i++) {
            broker.publish(topic, "{\"title\":\"保养提醒\"}".getBytes("UTF-8"), 1, false);
            RunApp.run(500);
            script[0] = shadowOf(activity.getMBridgeWebView()).getLastEvaluatedJavascript();
        }
        // Delivery shows up as a bridge _handle call for "PUSH" that carries the payload's title.
        assertTrue(script[0], script[0].startsWith("WebViewJavascriptBridge._handle(\"PUSH\"") && script[0].contains("保养提醒"));
    }

    @Test
    public void aPushFromTheBrokerIsNotifiedAndCountedUnreadForTheLoggedInUser() throws Exception {
        backend.Backend.start(0);
        // A unique user name gives this test a fresh unread count in PushMessageHelper.
        String user = "u" + System.nanoTime();
        MyApplication.getInstance().getDataPreferences().setUserName(user);
        MainActivity activity = connectedMainActivity();
        MqttClient broker = other(null);
        String topic = app.getString(R.string.mqtt_topic, DeviceHelper.getDeviceIdMD5());
        // a payload with no type shows nothing: sent until the page has it, the device topic is subscribed
        for (int i = 0; i < 20 && !String.valueOf(shadowOf(activity.getMBridgeWebView()).getLastEvaluatedJavascript()).contains("probe"); i++) {
            broker.publish(topic, "{\"title\":\"probe\"}".getBytes("UTF-8"), 1, false);
            RunApp.run(500);
        }
        // Sent only once: the probe loop has already shown that the topic is subscribed, and the
        // count check below expects exactly one notification.
        broker.publish(topic, "{\"type\":\"NOTICE_PUSH\",\"attach\":{\"title\":\"保养提醒\",\"content\":\"明天保养\"}}".getBytes("UTF-8"), 1, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // Runs a little longer, so a duplicate notification would appear before the count is
        // checked.
        RunApp.run(500);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("保养提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天保养", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pushed message is stored as unread for the user set above.
        assertEquals(1, new PushMessageHelper(app, user).queryUnreadCount());

        // The message screens opened below take their URL from this setting.
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMESSAGE_URL(), "file:///index.html#/message");
        InformationActivity account = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // The badge on the account screen shows the unread count as text.
        assertEquals("1", ((TextView) account.findViewById(R.id.tv_message)).getText().toString());
        account.findViewById(R.id.iv_title_right).performClick();
        // Tapping the title bar's right icon drops the unread count to 0.
        assertEquals(0, new PushMessageHelper(app, user).queryUnreadCount());
        // The message center is built from the intent that the tap started.
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(account).getNextStartedActivity()).create().get();
        assertEquals("file:///index.html#/message", shadowOf(messages.getMBridgeWebView()).getLastLoadedUrl());
    }

    @Test
    public void pushManagerSendMessagePublishes() throws Exception {
        // Subscribes before the app connects, so no publish from the app is missed.
        other(app.getString(R.string.mqtt_publish_message));
        connectedMainActivity();
        // Waits until the bound push handler has reached PushManager, which happens only after
        // MainActivity binds the service.
        until(() -> PushManager.getInstance().getIHandler() != null);

        // the service publishes only once its own connection is up: send until the broker has it
        for (int i = 0; i < 40 && !received.contains("{\"TYPE\":\"ACTION\"}"); i++) {
            PushManager.getInstance().sendMessage(new Message(5, "{\"TYPE\":\"ACTION\"}"));
            RunApp.run(500);
        }
        assertTrue(received.toString(), received.contains("{\"TYPE\":\"ACTION\"}"));
    }

    @Test
    public void aPushNotificationTapRestartsTheAppAndOpensTheMessages() throws Exception {
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMESSAGE_URL(), "file:///index.html#/message");
        // The push goes straight to PushReceiver, not through the broker, and must produce exactly
        // one notification.
        app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra("pushMsg",
                "{\"type\":\"NOTICE_PUSH\",\"msg\":\"保养\",\"attach\":{\"title\":\"通知\",\"content\":\"明天保养\"}}"));
        RunApp.run(100);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Unwraps the notification's pending intent to the intent a tap would fire.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        PushHanderActivity handler = Robolectric.buildActivity(PushHanderActivity.class, tap).setup().get();
        // The handler finishes at once and starts the splash, so a tap restarts the app.
        assertTrue(handler.isFinishing());
        assertEquals(ActivitySplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Creating MainActivity then starts the message center. The loop below skips started
        // intents that have no component.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent messages = shadowOf(app).getNextStartedActivity();
        while (messages != null && messages.getComponent() == null) {
            messages = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());
        // The shareBean extra carries the message URL stored above.
        ShareBean bean = messages.getParcelableExtra("shareBean");
        assertEquals("file:///index.html#/message", bean.getUrl());
    }

    @Test
    public void theServicesTakeCallsBeforeAnyStartOrJoin_leaveTakesTheLastJoined() throws Exception {
        // The push service is called right after create, with no start command and no connection.
        // None of these calls may throw.
        IHandler push = IHandler.Stub.asInterface(Robolectric.buildService(PushMessageService.class).create().get().onBind(new Intent()));
        push.isConnect();
        push.sendMessage(new Message(5, "{}"));
        push.addSubscribe("topic");

        IHandler clients = IHandler.Stub.asInterface(Robolectric.buildService(PushService.class).create().get().onBind(new Intent()));
        // A leave before any join has to be a harmless no-op.
        clients.leave();
        List<String> left = new ArrayList<>();
        // Records only leave events, where joined is false, by client name.
        clients.registerCallBack(new NotifyCallBack.Stub() {
            @Override
            public void notifyMainUiThread(int tag, String name, boolean joined) {
                if (!joined) {
                    left.add(name);
                }
            }
        }, "test");
        clients.join(new Binder(), "a");
        clients.join(new Binder(), "b");
        clients.leave();
        clients.leave();
        // Leaves are served last in, first out: "b" first, then "a".
        assertEquals(List.of("b", "a"), left);
    }

    @Test
    public void aDestroyedServiceDisconnectsItsClient() throws Exception {
        // Connections from earlier tests are excluded, so the test watches only the one this
        // service creates.
        List<Connection> earlier = new ArrayList<>(Connections.getInstance(app).getConnections().values());
        ServiceController<PushMessageService> service = Robolectric.buildService(PushMessageService.class).create().startCommand(0, 1);
        until(() -> Connections.getInstance(app).getConnections().values().stream()
                .anyMatch(c -> !earlier.contains(c) && c.getStatus() == Connection.ConnectionStatus.CONNECTED));
        Connection connection = Connections.getInstance(app).getConnections().values().stream()
                .filter(c -> !earlier.contains(c)).findFirst().get();
        // Destroying the service removes its connection from the registry at once. The client then
        // goes on to disconnect.
        service.destroy();
        assertFalse(Connections.getInstance(app).getConnections().containsValue(connection));
        until(() -> {
            try {
                return !connection.getClient().isConnected();
            } catch (IllegalArgumentException disconnected) {
                return true; // Paho's service forgets a client once it disconnects
            }
        });
    }
}
