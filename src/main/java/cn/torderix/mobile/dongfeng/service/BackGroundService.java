/*
 * After an intent is handled, checks every two seconds whether the home screen is in front, using
 * ContextUtils.isHome. When it is and MyApplication.IS_USB is set, it starts HMainMenuActivity in
 * a new task and stops itself. Each timer tick posts message 2 to timeHandler, and the check runs
 * there. At the first home detection the timer is cancelled and nulled whatever IS_USB is, so the
 * polling ends.
 */
package cn.torderix.mobile.dongfeng.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.home.HMainMenuActivity;

import com.android.pc.ioc.util.ContextUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ukey监听HOMEKEY的服务
 * 
 * 
 */
public class BackGroundService extends IntentService {

    public BackGroundService() {
        super("BackGroundService");
    }


    private Timer timer = new Timer();
    private TimerTask task;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 发送监听Home键时间的消息
     */
    private void sendKeyTimer() {
        // Each call replaces task with a fresh TimerTask; delay 0 with period 2000 checks at once
        // and then every two seconds.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                timeHandler.sendMessage(message);
            }
        };
        // The Home check drops the timer; a later start polls on a new one.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 0, 2000);
    }

    /**
     * Created in a field initializer while the service is constructed on the main thread, so it is
     * bound to the main looper and the checks and startActivity run there rather than on the Timer
     * thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (ContextUtils.isHome(getBaseContext())) {
                    if (MyApplication.IS_USB) {
                        Intent dialogIntent = new Intent(getBaseContext(),
                                HMainMenuActivity.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(dialogIntent);
                        // Only reached with IS_USB set; without it the service is not stopped
                        // here, though the polling still ends below.
                        stopSelf();
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {

        // Only schedules the timer; the checks themselves run on the Timer thread and the handler,
        // not on this worker thread.
        sendKeyTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
