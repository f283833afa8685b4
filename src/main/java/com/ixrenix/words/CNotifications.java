/*
 * Builds and posts one notification whenever this receiver gets a broadcast, whatever the intent
 * holds. Tapping the notification opens MainMenuActivity. The notification plays the default
 * notification sound.
 */
package com.ixrenix.words;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class CNotifications extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,  Intent intent) {
        // A fixed id means each new broadcast replaces the notification already shown rather than
        // adding another.
        int NOTIFY_ID = 101;


        Uri ringURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Log.i("WRD", "Зашли");

        Intent notificationIntent = new Intent(context, MainMenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainMenuActivity and closes anything above
        // it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code 0, so
        // the latest intent is the one used.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent)
                .setSound(ringURI)
                .setSmallIcon(R.drawable.ic_stat_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notificationsNew));


            Notification notification = builder.getNotification();
            // Assigning defaults replaces any other default flags, leaving only the default sound.
            notification.defaults = Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFY_ID, notification);
    }
}
