/*
 * Bound service that exposes an AidlHandler subclass to clients. It keeps a list of joined clients
 * and a RemoteCallbackList of registered NotifyCallBacks. join and leave change the client list
 * and broadcast the change to every registered callback. Register and unregister only touch the
 * callback list. The other calls fall through to the empty base methods.
 */
package cn.torderix.mobile.dongfeng.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.NotifyCallBack;
import cn.torderix.mobile.dongfeng.aidl.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {

    /**
     * Plain list kept in join order; duplicates are allowed, since join never checks for an
     * existing name or token.
     */
    private List<CustomerClient> mClientsList = new ArrayList<>();
    /**
     * RemoteCallbackList tracks callbacks by their binder and drops any whose process dies.
     */
    private RemoteCallbackList<NotifyCallBack> mCallBacks = new RemoteCallbackList<>();

    private final AidlHandler mBinder = new AidlHandler() {

        @Override
        public void isConnect() throws RemoteException {
            super.isConnect();
        }

        @Override
        public void sendMessage(Message msg) throws RemoteException {
            super.sendMessage(msg);
        }

        @Override
        public void join(IBinder binder, String customerName) throws RemoteException {
            super.join(binder, customerName);
            CustomerClient client = new CustomerClient(binder, customerName);
            // The client is added before the broadcast, so the logged size below already includes
            // it.
            mClientsList.add(client);
            // Tag -1 with joinOrLeave true means a client joined. The leave path sends the same tag
            // with false.
            notifyCallBack(-1, customerName, true);
            App.getLoggerHelper().e(mClientsList.size());
        }

        @Override
        public void leave() throws RemoteException {
            super.leave();
            // leave names no client: the one that joined last leaves, and with none nothing does.
            if (mClientsList.isEmpty()) {
                return;
            }
            int i = mClientsList.size() - 1;
            App.getLoggerHelper().e(i);
            CustomerClient client = mClientsList.get(i);
            notifyCallBack(-1, client.mCustomerName, false);
            mClientsList.remove(i);
        }

        @Override
        public void registerCallBack(NotifyCallBack callBack, String tag) throws RemoteException {
            super.registerCallBack(callBack, tag);
            mCallBacks.register(callBack);
            App.getLoggerHelper().e("注册成功");
        }

        @Override
        public void unregisterCallBack(NotifyCallBack callBack) throws RemoteException {
            super.unregisterCallBack(callBack);
            mCallBacks.unregister(callBack);
            App.getLoggerHelper().e("卸载绑定");
        }
    };

    /**
     * beginBroadcast snapshots the registered callbacks and returns their count, and
     * finishBroadcast must follow before another broadcast can begin. Each callback's failure is
     * caught inside the loop, so one failed client still lets the rest be notified.
     */
    private void notifyCallBack(int tag, String result, boolean joinOrLeave) {
        int n = mCallBacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallBacks.getBroadcastItem(i).notifyMainUiThread(tag, result, joinOrLeave);
                App.getLoggerHelper().e("通知回调:" + mCallBacks.getBroadcastItem(i).toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCallBacks.finishBroadcast();
    }

    /**
     * Pairs a client's token with its name; identity equality is used, so indexOf finds only this
     * exact instance.
     */
    final class CustomerClient implements IBinder.DeathRecipient {
        public final IBinder mToken;
        public final String mCustomerName;

        public CustomerClient(IBinder token, String customerName) {
            this.mToken = token;
            this.mCustomerName = customerName;
        }

        @Override
        public void binderDied() {
            // If this instance is still in the list, it is removed; a client already removed by
            // leave is ignored.
            int index = mClientsList.indexOf(this);
            if (index >= 0) {
                mClientsList.remove(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters every callback and stops further broadcasts before the service goes away.
        mCallBacks.kill();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance, so all clients share one client list and one
        // callback list.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


}
