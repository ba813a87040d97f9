/*
 * Cancels the notification whose id arrives in the broadcast's "notificationId" extra.
 */
package com.galnonia.stoicism.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoDismissActionReceiver extends BroadcastReceiver {

    public VideoDismissActionReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent==null)
            return;
        int idToDismiss = intent.getIntExtra("notificationId",-1);
        // A missing extra defaults to -1, so it fails this check, as does zero. Only positive ids
        // reach the notification manager to be cancelled.
        if (idToDismiss>0){
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(idToDismiss);
        }
    }
}
