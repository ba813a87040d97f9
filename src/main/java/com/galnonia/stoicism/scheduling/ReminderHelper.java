/*
 * All reminder state lives in one preference string that every method reloads, edits and writes
 * back whole, then brings WorkManager in line: addReminder and update save and call schedule,
 * while remove saves and cancels by the same work name. Because workName derives only from the id,
 * a stored reminder and its work stay paired while ids are unique.
 */
package com.galnonia.stoicism.scheduling;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.galnonia.stoicism.models.NotificationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import utils.PreferenceStore;

/**
 * Stores the daily reminders (a JSON list under KEY_REMINDERS) and keeps one unique periodic
 * ScheduledWorker per reminder ("reminder_" + id) in step with them.
 */
public final class ReminderHelper {
    public static final String KEY_REMINDERS = "KEY_REMINDERS";

    public static ArrayList<NotificationModel> load(Context context) {
        String json = PreferenceStore.getInstance(context).getString(KEY_REMINDERS, "[]");
        ArrayList<NotificationModel> reminders = new Gson().fromJson(json, new TypeToken<ArrayList<NotificationModel>>() {}.getType());
        // Gson returns null rather than a list for an empty or "null" string, so callers always
        // get a list they can add to.
        return reminders == null ? new ArrayList<>() : reminders;
    }

    private static void save(Context context, ArrayList<NotificationModel> reminders) {
        PreferenceStore.getInstance(context).putString(KEY_REMINDERS, new Gson().toJson(reminders));
    }

    /** Stores a new reminder at hour:minute (its id one above the highest) and schedules it. */
    public static void addReminder(Context context, int hour, int minute) {
        ArrayList<NotificationModel> reminders = load(context);
        // Ids start at 1 and each new one is one above the highest stored, e.g. ids 1 and 4 give 5
        // and an empty list gives 1; once the highest is removed its id is handed out again,
        // reusing its work name.
        int id = 1;
        for (NotificationModel reminder : reminders) {
            id = Math.max(id, reminder.getId() + 1);
        }
        NotificationModel reminder = new NotificationModel();
        reminder.setId(id);
        reminder.setHour(hour);
        reminder.setMinute(minute);
        reminders.add(reminder);
        save(context, reminders);
        schedule(context, reminder);
    }

    /** Stores the reminder's new time in place of the one with its id and reschedules it. */
    public static void update(Context context, NotificationModel reminder) {
        ArrayList<NotificationModel> reminders = load(context);
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getId() == reminder.getId()) {
                // Every entry with a matching id is replaced; when none matches, the list is saved
                // unchanged.
                reminders.set(i, reminder);
            }
        }
        save(context, reminders);
        schedule(context, reminder);
    }

    /** Deletes the reminder with this id and cancels its work. */
    public static void remove(Context context, NotificationModel reminder) {
        ArrayList<NotificationModel> reminders = load(context);
        // Walking backwards keeps the indices of unvisited entries valid after a removal, so every
        // duplicate of the id is removed.
        for (int i = reminders.size() - 1; i >= 0; i--) {
            if (reminders.get(i).getId() == reminder.getId()) {
                reminders.remove(i);
            }
        }
        save(context, reminders);
        workManager(context).cancelUniqueWork(workName(reminder));
    }

    /** Runs ScheduledWorker once a day, first at the next hour:minute, with the id as notificationId. */
    public static void schedule(Context context, NotificationModel reminder) {
        Calendar next = Calendar.getInstance();
        long now = next.getTimeInMillis();
        next.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        next.set(Calendar.MINUTE, reminder.getMinute());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow; e.g. at 21:30 a 07:00 reminder waits
        // 9.5 hours and a 22:00 one waits 30 minutes.
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ScheduledWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(next.getTimeInMillis() - now, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putInt("notificationId", reminder.getId()).build())
                .build();
        // CANCEL_AND_REENQUEUE replaces any work already under this name, so the schedule call in
        // update moves the reminder to its new time rather than keeping the old one.
        workManager(context).enqueueUniquePeriodicWork(workName(reminder), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    public static String workName(NotificationModel reminder) {
        return "reminder_" + reminder.getId();
    }

    /** WorkManager, initialised here with the default configuration when the app has not done so. */
    public static WorkManager workManager(Context context) {
        if (!WorkManager.isInitialized()) {
            // Uses the application context so WorkManager holds no activity.
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
        }
        return WorkManager.getInstance(context.getApplicationContext());
    }
}
