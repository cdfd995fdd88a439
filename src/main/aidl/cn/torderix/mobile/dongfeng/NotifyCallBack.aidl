// The push service calls the client back with a status code (Status) or a message.
package cn.torderix.mobile.dongfeng;

interface NotifyCallBack {
    void notifyMainUiThread(int tag, String content, boolean joinOrLeave);
}
