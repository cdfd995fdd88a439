/*
 * Implements the IHandler binder interface with empty bodies for every call shown except asBinder.
 * Subclasses such as PushService's binder override only the calls they care about and can call
 * super without side effects.
 */
package cn.torderix.mobile.dongfeng.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.torderix.mobile.dongfeng.IHandler;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.aidl.model.Message;

public class AidlHandler extends IHandler.Stub {
    @Override
    public void isConnect() throws RemoteException {

    }

    @Override
    public void sendMessage(Message msg) throws RemoteException {

    }

    @Override
    public void sendMessageTest(Message msg) throws RemoteException {

    }

    @Override
    public void addSubscribe(String topic) throws RemoteException {

    }

    @Override
    public void unSubscribe(String topic) {

    }

    @Override
    public void join(IBinder binder, String customerName) throws RemoteException {

    }

    @Override
    public void leave() throws RemoteException {

    }

    @Override
    public void registerCallBack(NotifyCallBack notify, String tag) throws RemoteException {

    }

    @Override
    public void unregisterCallBack(NotifyCallBack notify) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so an instance can be handed straight back from a
        // service's onBind.
        return this;
    }
}
