/*
 * Process-wide client for the push binder service. bindService stores a NotifyCallBack and starts
 * an asynchronous bind. When the connection arrives, the service's IHandler is stored, linked to
 * death and given the callback. Every forwarding method silently does nothing while that handler
 * is null, that is before connection, after disconnect, after binder death or after unbindService.
 * Remote exceptions are caught and printed, so callers never see a failure.
 */
package cn.torderix.mobile.dongfeng.aidl;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.IHandler;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.aidl.model.Message;
import cn.torderix.mobile.dongfeng.collect.DeviceCollectHelper;
import cn.torderix.mobile.dongfeng.paho.mqtt.PushMessageService;
import cn.torderix.mobile.dongfeng.paho.mqtt.Status;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.utils.PackageHelper;
import cn.torderix.mobile.dongfeng.utils.ServiceUtil;

import com.alibaba.fastjson.JSON;

import org.eclipse.paho.android.service.utils.StringBufferUtil;

public class PushManager {

    /**
     * Created eagerly when the class loads, so all callers share one handler, callback and bind
     * flag.
     */
    private static PushManager ourInstance = new PushManager();
    /**
     * Stays null until onServiceConnected runs; cleared again by the death recipient,
     * onServiceDisconnected and unbindService.
     */
    private IHandler iHandler;
    /**
     * Holds the boolean result of Context.bindService; unbindService only tears down while this is
     * true.
     */
    private boolean isBind = false;
    /**
     * Registered with the service on connection and unregistered on unbind or disconnect.
     */
    private NotifyCallBack mNotifyCallBack;

    private PushManager() {
        isBind = false;
    }

    public static PushManager getInstance() {
        return ourInstance;
    }

    /**
     * The callback is stored before binding because onServiceConnected reads it later to register
     * it; the bind itself completes asynchronously.
     */
    public void bindService(Application app, NotifyCallBack cb) {
        mNotifyCallBack = cb;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.push.mqtt");
        // Setting the package makes the intent explicit, which bindService requires for services
        // on recent Android versions.
        intent.setPackage("cn.torderix.mobile.dongfeng");
        isBind = app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Application app) {
        try {
            // Unregistering and unbinding happen only while the remote binder is still alive and
            // this manager still believes it is bound.
            if (app != null && iHandler != null && iHandler.asBinder().isBinderAlive()) {
                if (isBind) {
                    iHandler.unregisterCallBack(mNotifyCallBack);
                    app.unbindService(serviceConnection);
                    isBind = false;
                }
            }
            // Reached only if nothing above threw; an exception from unregisterCallBack jumps to
            // the catch and leaves both fields as they were.
            mNotifyCallBack = null;
            iHandler = null;
        } catch (RemoteException e) {
            e.printStackTrace();
            App.getLoggerHelper().e(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            App.getLoggerHelper().e(e.getMessage());
        }
    }


    public IHandler getIHandler() {
        return iHandler;
    }

    public void isConnect() {
        try {
            if (iHandler != null) {
                iHandler.isConnect();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When PushMessageService is running, the handler is pinged with isConnect first, then the
     * message is forwarded; exceptions from either call are swallowed here.
     */
    public void sendMessage(Message message) {
        try {
            if (ServiceUtil.INSTANCE.isServiceRunning(App.getContext(), PushMessageService.class.getName())) {
                isConnect();
            }
            if (iHandler != null) {
                iHandler.sendMessage(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessageTest(Message message) {
        try {
            if (iHandler != null) {
                iHandler.sendMessageTest(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addSubscribe(String topic) {
        try {
            if (iHandler != null) {
                iHandler.addSubscribe(topic);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unSubscribe(String topic) {
        try {
            if (iHandler != null) {
                iHandler.unSubscribe(topic);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void leaveCustomer() {
        try {
            if (iHandler != null) {
                iHandler.leave();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each join sends a fresh Binder token and a random name, so the service records a new client
     * entry on every call.
     */
    public void joinCustomer() {
        try {
            if (iHandler != null) {
                iHandler.join(new Binder(), StringBufferUtil.getRandomString(StringBufferUtil.length));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most two one-time reports, each guarded by a stored boolean flag. Example: on the
     * first call after installing a version, both flags are false, so both reports go out and both
     * flags become true. A later call sends nothing. After an upgrade, the install flag key (the
     * version code) is new, so only the install report is sent again.
     */
    public void sendMessageCollect() {
        try {
            // 唯一标记 (set only when a handler takes the report; else it is sent on a later call)
            if (iHandler != null && !PreferenceManager.INSTANCE.getBoolean(PackageHelper.getVersionCode())) {
                sendMessage(new Message(Status.MQ_MESSAGE_PUBLISH, JSON.toJSONString(DeviceCollectHelper.getInfoInstall())));
                // sendMessage swallows its own exceptions, so the flag is set here even if
                // delivery failed inside it.
                PreferenceManager.INSTANCE.setBoolean(PackageHelper.getVersionCode(), true);
            }

            // 启动标记
            if (iHandler != null && !PreferenceManager.INSTANCE.getBoolean(ConfigName.INSTANCE.getSTARTUP_STATISTICS())) {
                sendMessage(new Message(Status.MQ_MESSAGE_PUBLISH, JSON.toJSONString(DeviceCollectHelper.getInfoStart())));
                PreferenceManager.INSTANCE.setBoolean(ConfigName.INSTANCE.getSTARTUP_STATISTICS(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs when the service's process dies. It drops the handler so forwarding calls stop, and
     * unlinks first so this recipient is not kept on a dead binder.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (iHandler == null) {
                return;
            }
            iHandler.asBinder().unlinkToDeath(mDeathRecipient, 0);
            iHandler = null;
            App.getLoggerHelper().e("binder died. tname:" + Thread.currentThread().getName());
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            App.getLoggerHelper().e("onServiceConnected");
            // asInterface returns the local stub when the service shares this process, or a proxy
            // otherwise.
            iHandler = IHandler.Stub.asInterface(service);
            try {
                // Linking before registering means a death after this point clears iHandler even
                // if registration throws.
                iHandler.asBinder().linkToDeath(mDeathRecipient, 0);
                if (iHandler != null && mNotifyCallBack != null) {
                    // The tag is a random string on each connection; the service shown does not
                    // use it.
                    iHandler.registerCallBack(mNotifyCallBack, StringBufferUtil.getRandomString(StringBufferUtil.length));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                App.getLoggerHelper().e(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                App.getLoggerHelper().e(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                App.getLoggerHelper().e("onServiceDisconnected");
                if (iHandler != null && mNotifyCallBack != null) {
                    iHandler.unregisterCallBack(mNotifyCallBack);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                App.getLoggerHelper().e(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                App.getLoggerHelper().e(e.getMessage());
            }
            // Both fields are cleared, so an automatic reconnect registers no callback until
            // bindService is called again with one.
            mNotifyCallBack = null;
            iHandler = null;
        }
    };

}
