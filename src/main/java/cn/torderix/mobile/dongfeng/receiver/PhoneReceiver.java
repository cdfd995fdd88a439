/*
 * Handles outgoing-call and phone-state broadcasts only while MyApplication.IS_USB is set, and
 * uses ChangeOrientationHelper to switch the screen between portrait during a call and landscape
 * when idle. Ringing, or going off-hook on a dialled call, forces portrait and sets
 * MyApplication.IS_PHONE. Returning to idle restores landscape and clears IS_PHONE. incomingFlag
 * and incomingNumber are static, so they keep their values between separate onReceive calls.
 */
package cn.torderix.mobile.dongfeng.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.utils.ChangeOrientationHelper;

public class PhoneReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneStatReceiver";
	/**
	 * Set on ringing and cleared on an outgoing call, so OFFHOOK can tell an answered incoming
	 * call from a dialled one.
	 */
	private static boolean incomingFlag = false;
	private static String incomingNumber = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MyApplication.IS_USB) {
			
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				incomingFlag = false;
				String phoneNumber = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				Log.i(TAG, "call OUT:" + phoneNumber);
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					incomingFlag = true;// 标识，当前有电话打进来
					incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
					Log.i(TAG, "RINGING :" + incomingNumber);
					// The portrait switch runs one second later on its own thread, so onReceive
					// does not block on the sleep.
					Thread thread = new Thread(){
						@Override
						public void run() {
							SystemClock.sleep(1000);
							ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context);
						}
					};
					thread.start();
					MyApplication.IS_PHONE = true;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// An answered incoming call only logs, because ringing has already set
					// portrait and IS_PHONE.
					if (incomingFlag) {
						Log.i(TAG, "incoming ACCEPT :" + incomingNumber);
						
					} else {
						MyApplication.IS_PHONE = true;
						ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, context);
					}
					
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					Log.i(TAG, "incoming IDLE");
					ChangeOrientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, context);
					MyApplication.IS_PHONE = false;
					break;
				}
			}
			
		}
		

	}
}
