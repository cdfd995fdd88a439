// The push service's interface: connection check, publishing, topics, clients, status callbacks.
package cn.torderix.mobile.dongfeng;

import cn.torderix.mobile.dongfeng.aidl.model.Message;
import cn.torderix.mobile.dongfeng.NotifyCallBack;

interface IHandler {
    void isConnect();
    void sendMessage(in Message msg);
    void sendMessageTest(in Message msg);
    void addSubscribe(String topic);
    void unSubscribe(String topic);
    void join(IBinder binder, String customerName);
    void leave();
    void registerCallBack(NotifyCallBack notify, String tag);
    void unregisterCallBack(NotifyCallBack notify);
}
