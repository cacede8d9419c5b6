/*
 * Turns a push's ticker, title and message into a system notification that opens the Unity
 * activity when tapped. GCMIntentService calls ShowNotification from its worker thread. The method
 * picks a channel-based builder on O and later, or a defaults-based builder on older versions.
 * Both paths set the same content and auto-cancel, and both finish by posting under one fixed ID.
 */
package com.selnotia.soft.customawspushlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class Utils {
    /**
     * Every push reuses this ID, so a new notification replaces the one still shown instead of
     * stacking. The startForeground call and the final notify also share it.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * With this fixed request code and FLAG_UPDATE_CURRENT, every push shares one PendingIntent,
     * which is updated in place instead of added again.
     */
    private static final int REQUEST_CODE    = 1001;

    /**
     * Builds and posts the push notification. On O and later, it also moves the service to the
     * foreground under the same ID, then detaches the notification so it stays when the service
     * ends.
     */
    public static void ShowNotification(Context context, GCMIntentService service, String ticker, String title, String message) {

        Intent pushIntent = new Intent(context, UnityPlayerActivity.class);
        PendingIntent pushPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notif;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), NotificationChannelManager.CHANNEL_ID);

            builder.setContentIntent(pushPendingIntent);
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setWhen(System.currentTimeMillis());
            // Auto-cancel removes the notification when the user taps it.
            builder.setAutoCancel(true);

            // notification small icon
            final int small_icon_id = context.getResources().getIdentifier("app_icon", "mipmap", context.getPackageName());
            // getIdentifier returns 0 if the app package has no mipmap named app_icon.
            builder.setSmallIcon(small_icon_id);

            notif = builder.build();
            // Because startForeground already posts under NOTIFICATION_ID, the notify at the end
            // updates that same entry instead of adding a second one.
            service.startForeground(NOTIFICATION_ID, notif);
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            Log.w("TAG_TG", "NotificationCompat.Builder() - OREO");
        }
        else
        {
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());

            builder.setContentIntent(pushPendingIntent);
            builder.setTicker(ticker);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            // notification small icon
            final int small_icon_id = context.getResources().getIdentifier("app_icon", "mipmap", context.getPackageName());
            builder.setSmallIcon(small_icon_id);
            // Before O there are no channels, so sound, vibration and lights come from these
            // defaults.
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

            notif = builder.build();
            Log.w("TAG_TG", "NotificationCompat.Builder()");
        }

        // Both branches reach this point, so the notification is posted on every version.
        manager.notify(NOTIFICATION_ID, notif);
        Log.w("TAG_TG", "ShowNotification()");
    }

}
