/*
 * Accepts any broadcast delivered to it and returns at once without reading the intent.
 */
package cn.torderix.mobile.dongfeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
