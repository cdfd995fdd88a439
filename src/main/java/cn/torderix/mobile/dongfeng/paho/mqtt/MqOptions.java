/*
 * Builds this device's MQTT connection settings and turns them into Paho connect options.
 * getConnection fills a ConnectionModel from saved preferences, falling back to HttpHelper
 * defaults. It adds a client id based on the device id hash and a last-will message.
 * optionsFromModel then copies that model into MqttConnectOptions and leaves out empty
 * credentials. When TLS is on, it attaches a socket factory that getSSLSocketFactory builds from a
 * bundled BKS keystore used as the trust store.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.content.Context;
import android.text.TextUtils;

import cn.torderix.mobile.dongfeng.https.HttpHelper;
import cn.torderix.mobile.dongfeng.paho.mqtt.model.ConnectionModel;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.utils.DeviceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.android.service.utils.StringBufferUtil;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MqOptions {

    /**
     * The client handle joins a random string to the host and client id, so repeated calls on one
     * device give differing handles.
     */
    public static ConnectionModel getConnection() {
        ConnectionModel conn = new ConnectionModel();
        String deviceId = DeviceHelper.getDeviceIdMD5();
        conn.setClientId("ANDROID_" + deviceId);
        // A null or empty saved host falls back to HttpHelper's MQTT root URL.
        conn.setServerHostName(TextUtils.isEmpty(
                PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMQTT_IP()))
                ? HttpHelper.INSTANCE.getMQTTRootUrl() :
                PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMQTT_IP()));
        // With no saved port, 8889 is used when getDefault() is 2 or more, else 8883; a saved port
        // must be numeric or parseInt throws NumberFormatException.
        conn.setServerPort(TextUtils.isEmpty(PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMQTT_PORT()))
                ? HttpHelper.INSTANCE.getDefault() >= 2?8889:8883 :
                Integer.parseInt(PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMQTT_PORT())));
        // With clean session off, the broker keeps this client id's subscriptions and queued QoS
        // 1/2 messages across reconnects.
        conn.setCleanSession(false);
        // Empty username, password and TLS keys make optionsFromModel leave credentials unset.
        conn.setUsername("");
        conn.setPassword("");
        conn.setTlsServerKey("");
        conn.setTlsClientKey("");
        // Both values are seconds: up to 60 s to connect, and a keep-alive ping after 20 s without
        // traffic.
        conn.setTimeout(60);
        conn.setKeepAlive(20);
        // If the client drops without disconnecting, the broker publishes the client id on this
        // topic at QoS 1, not retained.
        conn.setLwtTopic("ANDROID_WILL");
        conn.setLwtMessage("ANDROID_" + deviceId);
        conn.setLwtQos(1);
        conn.setLwtRetain(false);
        conn.setTlsConnection(true);
        conn.setClientHandle(StringBufferUtil.getRandomString(StringBufferUtil.length) + "-" + conn.getServerHostName() + "-" + conn.getClientId());
        return conn;
    }



    /**
     * The username, password, will topic and will message getters must return non-null, or equals
     * throws NullPointerException. Automatic reconnect is always enabled regardless of the model.
     */
    public static MqttConnectOptions optionsFromModel(ConnectionModel model, Context context) {
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setCleanSession(model.isCleanSession());
        mqttConnectOptions.setConnectionTimeout(model.getTimeout());
        mqttConnectOptions.setKeepAliveInterval(model.getKeepAlive());
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setKeepAliveInterval(model.getKeepAlive());
        if (!model.getUsername().equals(ActivityConstants.empty)) {
            mqttConnectOptions.setUserName(model.getUsername());
        }
        if (!model.getPassword().equals(ActivityConstants.empty)) {
            mqttConnectOptions.setPassword(model.getPassword().toCharArray());
        }
        // The will is set only when both topic and message are non-empty. The message bytes use
        // the platform default charset.
        if (!model.getLwtTopic().equals(ActivityConstants.empty) && !model.getLwtMessage().equals(ActivityConstants.empty)) {
            mqttConnectOptions.setWill(model.getLwtTopic(), model.getLwtMessage().getBytes(), model.getLwtQos(), model.isLwtRetain());
        }

        // SSL Connection
        if (model.isTlsConnection()) {
            // A failure to open or load the keystore is only printed. The options are then
            // returned without a custom socket factory.
            try {
                mqttConnectOptions.setSocketFactory(getSSLSocketFactory(context.getAssets().open("mqtt_dev.bks"), "KEYSTORE_PASSWORD"));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MqttSecurityException e) {
                e.printStackTrace();
            }
        }
        return mqttConnectOptions;
    }

    /**
     * Builds a TLS context whose trust comes from the certificates in the BKS store read from
     * input. No key managers are given, so the server is verified but this client presents no
     * certificate. Every keystore or TLS setup error is rethrown wrapped in MqttSecurityException.
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream input, String pwd) throws MqttSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");     //加载证书库
            keyStore.load(input, pwd.toCharArray());   //证书库密码
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManager = trustManagerFactory.getTrustManagers();
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, trustManager, null);
            return ctx.getSocketFactory();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new MqttSecurityException(e);
        }
    }

}
