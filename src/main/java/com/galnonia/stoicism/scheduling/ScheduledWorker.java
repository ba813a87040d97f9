/*
 * WorkManager job that, when the notification setting is on, clears a stored notification-opened
 * flag and starts a reminder fetch whose result goes to a WorkCallback wrapping this worker. Any
 * exception is logged, and the job still reports success, so WorkManager does not retry it.
 */
package com.galnonia.stoicism.scheduling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnonia.stoicism.R;

import java.util.ArrayList;

import utils.AppUtils;
import utils.PreferenceStore;

public class ScheduledWorker extends Worker {

  public Context context;

  public ReminderFetcher reminderFetcher = null;
  public PreferenceStore prefs = null;

  public ArrayList<Object> pendingItems;

  public ReminderHelper scheduler = null;

  public ScheduledWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  @NonNull
  @Override
  public Result doWork() {
    try {
      prefs = PreferenceStore.getInstance(context);
      prefs.initialize();

      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      // A missing key reads as true, so notifications stay on until the user turns them off.
      boolean isShowNotification = sharedPreferences.getBoolean(context.getResources().getString(R.string.key_notification_enable),true);

      if (isShowNotification) {
        try {
          prefs.putBoolean("IS_NOTIFICATION_OPENED", false);
          // The list and fetcher are rebuilt on every run, before the fetch, so the callback
          // holding this worker sees fresh public fields.
          pendingItems = new ArrayList<>();
          reminderFetcher = new ReminderFetcher(context);

          reminderFetcher.fetch(new WorkCallback(this));
        } catch (Exception e) {
          AppUtils.logException(e);
        }
      }
    } catch (Exception e) {
      AppUtils.logException(e);
    }
    // Reached on every path, including after a logged exception.
    return new ListenableWorker.Result.Success();
  }
}
