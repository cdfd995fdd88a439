package cn.torderix.mobile.dongfeng.poho.mqtt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.torderix.mobile.dongfeng.R;

public class Notify {

    /**
     * Incremented after every post, so each notification gets its own id (0, 1, 2, …) and stacks
     * rather than replacing the previous one.
     */
    private static int mMessageID = 0;

    public static void notifcation(Context context, String message, Intent intent, String title) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Tapping dismisses the notification.
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        // Without an intent the notification has no tap action.
        if (intent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setWhen(when);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        manager.notify(mMessageID, notification);
        mMessageID++;

    }

    static void toast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
