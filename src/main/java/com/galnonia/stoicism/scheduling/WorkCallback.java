/*
 * Turns one fetched quote into a posted notification for the ScheduledWorker it is built with; the
 * reminder id from the worker's input data is the notification id and the request code of both
 * pending intents, so each reminder has its own notification and intents.
 */
package com.galnonia.stoicism.scheduling;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.SplashScreenActivity;
import com.galnonia.stoicism.receiver.VideoDismissActionReceiver;

/**
 * Receives the reminder's quote and posts it as a notification: a tap opens the app, the dismiss
 * action sends "notificationId" to VideoDismissActionReceiver.
 */
public final class WorkCallback {
    public static final String CHANNEL_ID = "daily_quote";
    public final ScheduledWorker worker;

    public WorkCallback(ScheduledWorker worker) {
        this.worker = worker;
    }

    public void onQuoteFetched(String quote, String author) {
        Context context = worker.context;
        // The reminder's id; work enqueued without one uses 1, since the receiver ignores ids below 1.
        int id = worker.getInputData().getInt("notificationId", 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so this
            // can run on every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, SplashScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent dismiss = new Intent(context, VideoDismissActionReceiver.class).putExtra("notificationId", id);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with this request code;
        // FLAG_IMMUTABLE is required for pending intents from Android 12 on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // A null or blank author leaves only the quote; otherwise e.g. "Be still" and "Author"
        // give "Be still — Author".
        String text = author == null || author.trim().isEmpty() ? quote : quote + " \u2014 " + author;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_reminder)
                .setContentTitle(context.getString(R.string.reminder_notification_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
                .addAction(0, context.getString(R.string.reminder_dismiss), PendingIntent.getBroadcast(context, id, dismiss, flags))
                .setAutoCancel(true)
                .build();
        // Posting under the same id replaces this reminder's earlier notification rather than
        // adding another.
        manager.notify(id, notification);
        worker.pendingItems.add(notification);
    }
}
