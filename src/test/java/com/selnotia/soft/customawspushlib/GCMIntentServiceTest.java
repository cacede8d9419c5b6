/*
 * Exercises GCMIntentService under Robolectric by building a push intent with ticker, title and
 * message extras and running it through create and handleIntent. It then reads the posted
 * notifications from the shadow NotificationManager and the foreground state from the service's
 * shadow. The notification manager keeps its state for the whole test, so a second delivery in the
 * same test sees what the first one posted. One test lowers the static SDK_INT and must put it
 * back, because every other test reads that same field.
 */
package com.selnotia.soft.customawspushlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    /**
     * Only this action leads to a notification; the registration action and an intent with no
     * action are both shown to post nothing.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent push(String action, String ticker, String title, String message) {
        return new Intent(action).putExtra("ticker", ticker).putExtra("title", title).putExtra("message", message);
    }

    /**
     * handleIntent runs the service's work synchronously on the test thread, so assertions right
     * after deliver already see its notification. The service is returned so that its shadow can
     * be asked about startForeground.
     */
    private static GCMIntentService deliver(Intent intent) {
        return Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent().get();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void pushPostsTheMessageAsAForegroundNotificationThatTheNextPushReplaces() {
        GCMIntentService service = deliver(push(RECEIVE, "tick", "Title", "Hello"));

        assertEquals(1, notifications().size());
        Notification notif = notifications().getNotification(1);
        assertEquals("Title", notif.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", notif.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("tick", notif.tickerText);
        assertEquals("tg_push_channel_id", notif.getChannelId());
        // getIdentifier returns 0 when the app_icon mipmap is missing from that package, so this
        // check first rules out a false match between two zero ids.
        int appIcon = context.getResources().getIdentifier("app_icon", "mipmap", "jp.co.sytetia.tg");
        assertTrue(appIcon != 0);
        assertEquals(appIcon, notif.getSmallIcon().getResId());
        assertTrue((notif.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notif.contentIntent).getSavedIntent().getComponent().getClassName());
        // The same id 1 serves for notify and for the foreground notification.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(notif, shadowOf(service).getLastForegroundNotification());
        // Detached, so the notification outlives the service that ends after each push.
        assertFalse(shadowOf(service).isLastForegroundNotificationAttached());

        // A second push reuses id 1, so it replaces the first instead of adding one: the count
        // stays 1 and the title becomes Second.
        deliver(push(RECEIVE, "t2", "Second", "two"));
        assertEquals(1, notifications().size());
        assertEquals("Second", notifications().getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void otherOrMissingActionsAndExtrasPostNothing() {
        deliver(push("com.google.android.c2dm.intent.REGISTRATION", "t", "Title", "text"));
        deliver(new Intent());
        // A RECEIVE intent with no extras posts nothing either.
        deliver(new Intent(RECEIVE));

        assertEquals(0, notifications().size());
    }

    @Test
    public void belowOreoThePushUsesDefaultsWithoutChannelOrForeground() {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing API 25 sends the service down its pre-Oreo branch; the finally block restores
        // the real level so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            GCMIntentService service = deliver(push(RECEIVE, "tick", "Title", "Hello"));

            Notification notif = notifications().getNotification(1);
            assertNull(notif.getChannelId());
            assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
                    notif.defaults);
            assertNull(shadowOf(service).getLastForegroundNotification());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void manifestRoutesPushesToTheServiceUnderTheAppsPermission() throws Exception {
        // setPackage limits resolution to services declared in this app's own manifest.
        ResolveInfo info = context.getPackageManager()
                .resolveService(new Intent(RECEIVE).setPackage(context.getPackageName()), 0);
        assertEquals(GCMIntentService.class.getName(), info.serviceInfo.name);

        PermissionInfo permission = context.getPackageManager()
                .getPermissionInfo(jp.co.sytetia.tg.Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }
}
