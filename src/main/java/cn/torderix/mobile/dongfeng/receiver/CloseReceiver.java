/*
 * On every broadcast it receives, sends the user to the launcher home screen, clears
 * MyApplication.IS_USB and calls HMainMenuActivity.finishSelf; any exception from these steps is
 * caught and dropped.
 */
package cn.torderix.mobile.dongfeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.home.HMainMenuActivity;

public class CloseReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent intentMenu = new Intent(Intent.ACTION_MAIN);
			intentMenu.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is required because a receiver's context is not an activity.
			intentMenu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentMenu);
			
			MyApplication.IS_USB = false;
			HMainMenuActivity.finishSelf();
			
		} catch (Exception e) {
			
		}
		
		
	}

}
