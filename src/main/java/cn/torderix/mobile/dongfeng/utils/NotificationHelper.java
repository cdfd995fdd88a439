/*
 * Posts tap-to-open notifications on a single high-importance channel. On Android 8 and later, the
 * constructor registers that channel with lights, a red light colour and a vibration pattern, and
 * looks up NotificationCompat.Builder.setChannelId by reflection. show() builds each notification
 * under an id taken from the current time and attaches a pending intent that launches the given
 * class with the push JSON. It records that id in a static field so that dismiss() can act on it.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.torderix.mobile.dongfeng.R;

import java.lang.reflect.Method;

public class NotificationHelper {

    /**
     * Every notification uses this one channel. Each construction registers it again, which
     * Android treats as an update of the existing channel.
     */
    private static final String CHANNEL_ID = "mqtt";

    private static final int BUFFER_SIZE = 10;
    private static int transactionCount = 0;
    /**
     * Static, so it holds the last posted id across all helper instances. It is 88 until the first
     * show().
     */
    private static int NOTIFICATION_ID = 88;
    private final Context context;
    private final NotificationManager notificationManager;
    private Method setChannelId;


    public static synchronized void clearBuffer() {
        transactionCount = 0;
    }

    /**
     * The channel only exists from Android 8, so older versions skip its setup and the reflection
     * lookup, leaving setChannelId null.
     */
    public NotificationHelper(final Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(
                    NotificationHelper.CHANNEL_ID,
                    context.getString(R.string.notification_category),
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("你收到新的消息");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);

            try {
                setChannelId = NotificationCompat.Builder.class.getMethod("setChannelId", String.class);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public synchronized <T> void show(final String title, final String message, final String pushMsg, Class<T> clazz) {
        final long timestamp = System.currentTimeMillis();
        // The millisecond time cut to int gives a new id for each call, used both for the
        // notification and as the PendingIntent request code. Two calls in the same millisecond
        // share an id, and the later one replaces the earlier.
        final int notificationId = (int) timestamp;


        // The request code is distinct per notification, so each tap delivers its own push JSON. A
        // mutability flag is required for PendingIntents on Android 12 and later.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
                .setContentIntent(
                        PendingIntent.getActivity(
                                context,
                                notificationId,
                                Chuck.INSTANCE.getLaunchIntent(context, clazz, pushMsg),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setLocalOnly(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(ContextCompat.getColor(context, R.color.black))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setWhen(timestamp)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentTitle(title)
                .setContentText(message);

        // Runs only when the constructor found the method, which happens only on Android 8 and
        // later.
        if (setChannelId != null) {
            try {
                setChannelId.invoke(builder, NotificationHelper.CHANNEL_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The notification clears itself once tapped.
        builder.setAutoCancel(true);
        notificationManager.notify(notificationId, builder.build());
        // dismiss() cancels the latest one shown.
        NOTIFICATION_ID = notificationId;
    }


    /**
     * The id is static, so a helper that never called show() still cancels the latest shown by any
     * instance. With none shown, it cancels id 88.
     */
    public void dismiss() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
