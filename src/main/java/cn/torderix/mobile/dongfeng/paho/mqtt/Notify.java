/*
 * Posts a system notification with a title, text and an optional tap action, and shows short
 * toasts. A single static counter serves as both the PendingIntent request code and the
 * notification id. It advances after each post, so successive notifications stand apart instead of
 * replacing one another.
 */
package cn.torderix.mobile.dongfeng.paho.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.torderix.mobile.dongfeng.R;

public class Notify {

    /**
     * Shared by every call and reset to 0 whenever the process starts, so a new notification can
     * replace a still-visible one left with the same id.
     */
    private static int mMessageID = 0;
    private static final String CHANNEL_ID = "notify";

    public static void notification(Context context, String message, Intent intent, String title) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;
        if (intent != null) {
            // The id as request code keeps each notification's own intent and extras.
            contentIntent = PendingIntent.getActivity(context, mMessageID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // From Android 8 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every post is harmless, because creating a channel whose id already
            // exists does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_category), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        if (intent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setContentText(message);
        builder.setTicker(message);
        builder.setWhen(when);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // Posts with the current id and then advances it, so the first call uses 0 and the second
        // uses 1.
        manager.notify(mMessageID, notification);
        mMessageID++;

    }

    /**
     * Package-level helper; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    static void toast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
