/*
 * Runs the plugin end to end in one test and prints what it yields instead of asserting. It brings
 * up the player activity, creates the push channel, reads memory and storage from faked PSS and
 * StatFs figures, then delivers three pushes. The order matters because the activity and the
 * channel must exist before the plugin calls. The notification manager also keeps every push's
 * notification across the loop.
 */
package jp.co.sytetia.tg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.selnotia.soft.customawspushlib.GCMIntentService;
import com.selnotia.soft.customawspushlib.NotificationChannelManager;
import com.selnotia.soft.nativeplugin.NativeMethod;
import com.selnotia.soft.nativeplugin.ShadowPssActivityManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the part of the app's hosts: Unity's scripts, which call the plugin once the player's
 * activity is up, and Google's push service, which delivers pushes to GCMIntentService.
 * Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPssActivityManager.class)
public class UnityHostExample {

    @Test
    public void run() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before any push so that notifications posted on API 26 and up
        // have their channel.
        NotificationChannelManager.CreateChannel();
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            System.out.println("Channel: " + channel.getId() + " \"" + channel.getName() + "\" importance " + channel.getImportance());
        }

        ShadowPssActivityManager.dalvikPss = 20480;
        ShadowPssActivityManager.nativePss = 10240;
        ShadowPssActivityManager.otherPss  = 5120;
        // Prints 35840, the sum 20480 + 10240 + 5120, in kB.
        System.out.println("GetUsedMemorySize: " + NativeMethod.GetUsedMemorySize() + " kB");

        // With 4096-byte blocks, 51200 free blocks are 200 MiB. The download cache, external and
        // root lines give 10, 300 and 3.90625 MiB for types 1 to 3.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 51200, 51200);
        ShadowStatFs.registerStats(Environment.getDownloadCacheDirectory(), 100000, 2560, 2560);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 76800, 76800);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 1000, 1000);
        for (int type = 0; type <= 3; type++) {
            System.out.println("GetAvailableStorageSpace(" + type + "): " + NativeMethod.GetAvailableStorageSpace(type) + " MiB");
        }

        // The REGISTRATION push is not handled, so it adds no notification and starts no
        // foreground.
        String[][] pushes = {
            {"com.google.android.c2dm.intent.RECEIVE", "New event", "Event", "The spring event has started."},
            {"com.google.android.c2dm.intent.RECEIVE", "Stamina", "Stamina full", "Your stamina is full."},
            {"com.google.android.c2dm.intent.REGISTRATION", "Ignored", "Ignored", "Not a message."},
        };
        for (String[] push : pushes) {
            Intent intent = new Intent(push[0]).putExtra("ticker", push[1]).putExtra("title", push[2]).putExtra("message", push[3]);
            GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent().get();
            System.out.println("Push " + push[0] + ":");
            // The manager's list keeps earlier pushes' notifications. After the second push it
            // still shows one entry, replaced under id 1, and after the third push that same entry
            // remains.
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                System.out.println("  notification: " + describe(n));
            }
            // Each push runs in a new service, so a null here means that this delivery itself set
            // no foreground notification.
            Notification foreground = shadowOf(service).getLastForegroundNotification();
            System.out.println("  foreground: " + (foreground == null ? "none" : describe(foreground)));
        }
    }

    /**
     * getSmallIcon can be null, so only whether an icon is set gets printed.
     */
    private static String describe(Notification n) {
        return "title \"" + n.extras.getString(Notification.EXTRA_TITLE) + "\", text \"" + n.extras.getString(Notification.EXTRA_TEXT)
                + "\", channel " + n.getChannelId() + ", small icon " + (n.getSmallIcon() != null ? "set" : "not set");
    }
}
