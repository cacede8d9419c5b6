/*
 * Registers the notification channel that Utils uses for every notification it builds on Android O
 * and later. It reaches the notification service through the current Unity activity's application
 * context. CreateChannel must run before the first such notification, because Utils names
 * CHANNEL_ID when it builds them.
 */
package com.selnotia.soft.customawspushlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationChannelManager {
    /**
     * Utils builds O notifications against this ID, so the two must stay equal or those
     * notifications have no channel.
     */
    public static final String CHANNEL_ID   = "tg_push_channel_id";
    public static final String CHANNEL_NAME = "TGチャンネル";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void CreateChannel()
    {
        // The runtime check repeats the guard in the annotation, so a call on an older version
        // does nothing instead of touching NotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            );

            // ロック画面にも通知するかどうか
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // 通知のバイブレーションをつけるか？
            channel.enableVibration(true);

            // 通知のライトをつけるか?
            channel.enableLights(true);

            // 通知のライトの色
            channel.setLightColor(Color.RED);

            // チャンネルの説明文
            channel.setDescription("TGチャンネル説明");

            // アプリアイコンにバッジを表示するかどうか
            channel.setShowBadge(true);

            // チャンネルの生成。すでにチャンネルが存在する場合は何もしない
            NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The service lookup above reads UnityPlayer.currentActivity, so this must run while
            // that activity is set and not null.
            notificationManager.createNotificationChannel(channel);
            Log.w("TAG_TG", "CreateChannel()");
        }
    }

}
