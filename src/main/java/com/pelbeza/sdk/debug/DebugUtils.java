/*
 * Helpers that expose debug tooling in the host app. One registers a DebugReceiver for broadcasts
 * whose action is the app's package name, and the other posts an ongoing notification that opens
 * APCoreDebugActivity. Both take the context from APCore, and APDebug calls the notification first
 * and the receiver second. From Android O onward a notification needs a channel, so
 * showDebugNotification creates it before building.
 */
package com.pelbeza.sdk.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AppInfoUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.broadcast.ReceiverUtils;
import com.pelbeza.sdk.debug.activity.APCoreDebugActivity;
import com.pelbeza.sdk.debug.receiver.DebugReceiver;

@Keep
public class DebugUtils {

    private static final String TAG = StringFog.decode(new byte[]{}, new byte[]{});

    private static final String NOTIFICATION_CHANNEL_ID = StringFog.decode(new byte[]{}, new byte[]{});

    private static final String NOTIFICATION_CHANNEL_NAME = StringFog.decode(new byte[]{}, new byte[]{});

    /**
     * Serves as both the notification ID and the PendingIntent request code, so repeated calls
     * replace the single notification rather than stacking new ones.
     */
    private static final int DEBUG_NOTIFICATION_ID = 72938;

    public static void registerCoreDebugReceiver() {
        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
        IntentFilter filter = new IntentFilter();
        // The action is the package name, so only broadcasts that use that exact action match.
        filter.addAction(APCore.getContext().getPackageName());
        // Once data schemes are added, a broadcast must also carry data with one of these three
        // schemes, and an intent without data no longer matches.
        filter.addDataScheme(StringFog.decode(new byte[]{}, new byte[]{}));
        filter.addDataScheme(StringFog.decode(new byte[]{}, new byte[]{}));
        filter.addDataScheme(StringFog.decode(new byte[]{}, new byte[]{}));
        ReceiverUtils.registerReceiver(APCore.getContext(), new DebugReceiver(), filter);
    }

    public static void showDebugNotification() {
        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
        NotificationManager notificationManager = (NotificationManager) APCore.getContext().getSystemService(StringFog.decode(new byte[]{}, new byte[]{}));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel name reuses the ID. Sound and vibration are cleared so posting is
            // silent, and recreating an existing channel ID does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder;
        // The channel-aware Builder constructor exists only from O onward, so older versions use
        // the context-only one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(APCore.getContext(), NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(APCore.getContext());
        }
        builder.setContentTitle(StringFog.decode(new byte[]{}, new byte[]{}))
                .setContentText(StringFog.decode(new byte[]{}, new byte[]{}) + AppInfoUtils.getPackageDetail(APCore.getContext(), APCore.getContext().getPackageName()))
                .setSmallIcon(android.R.drawable.ic_menu_info_details);
        // Ongoing with no auto-cancel keeps the notification in place after a tap, until the app
        // cancels it.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        Intent intent = new Intent(APCore.getContext(), APCoreDebugActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(APCore.getContext(), DEBUG_NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        notificationManager.notify(DEBUG_NOTIFICATION_ID, builder.build());
    }

}
