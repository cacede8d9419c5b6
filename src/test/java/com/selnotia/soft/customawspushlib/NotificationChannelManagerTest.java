/*
 * Checks that NotificationChannelManager.CreateChannel, called with no arguments once the player
 * activity exists, registers the push channel with the name, importance, lockscreen visibility,
 * light, vibration, badge and description settings shown.
 */
package com.selnotia.soft.customawspushlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelManagerTest {

    @Test
    public void createChannelMakesThePushChannel() {
        // setup runs onCreate, which makes this activity UnityPlayer.currentActivity before
        // CreateChannel runs.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        NotificationChannelManager.CreateChannel();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the channel id that GCMIntentServiceTest expects on notifications posted on Oreo
        // and later.
        NotificationChannel channel = manager.getNotificationChannel("tg_push_channel_id");
        assertEquals("TGチャンネル", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.getLockscreenVisibility());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());
        assertTrue(channel.shouldVibrate());
        assertTrue(channel.canShowBadge());
        assertEquals("TGチャンネル説明", channel.getDescription());
    }
}
