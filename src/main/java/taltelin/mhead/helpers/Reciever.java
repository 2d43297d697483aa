/*
 * Posts a notification when a broadcast arrives; tapping it opens MainActivity and dismisses the
 * notification. The request code read from the intent serves as both the PendingIntent request
 * code and the notification ID. Broadcasts with different codes therefore give separate
 * notifications, and a repeated code replaces the earlier one. On Android 8.0 and later the
 * channel is created on every receive before posting, and doing so again with the same ID does not
 * add a second channel.
 */
package taltelin.mhead.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import taltelin.mhead.MainActivity;
import taltelin.mhead.R;
import taltelin.mhead.classes.NotifHelper;

public class Reciever extends BroadcastReceiver {
    Integer reqCode;
    String title;
    String summary;
    /**
     * The channel and the builder must use this same ID, or the notification has no channel on
     * Android 8.0 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "45651";
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives code 0.
        reqCode = intent.getIntExtra("extra", 0);
        title = context.getString(R.string.notifTitle);
        summary = context.getString(R.string.notifSummary);

        Intent ni = new Intent(context, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                reqCode, ni, NotifHelper.getFlags());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,  context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT );
            notificationChannel.setDescription(summary);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            // getSystemService can return null, and then channel creation is skipped.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(reqCode, notificationBuilder.build());
    }
}
