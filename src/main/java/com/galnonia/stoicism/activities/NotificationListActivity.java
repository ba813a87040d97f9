/*
 * Shows the reminders that ReminderHelper.load returns in a RecyclerView, and lets the user change
 * a reminder's time or delete it. onCreate sets up the toolbar and list once, and onResume
 * rebuilds the list through loadAlarms. Both editSelectedAlarm and showAlarmMoreOptions act on
 * selectedAlarm, so it must hold a reminder before either is called. Both then finish with
 * loadAlarms, so the rows match what storage holds after the change.
 */
package com.galnonia.stoicism.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.NotificationModel;
import com.galnonia.stoicism.scheduling.ReminderHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import adapters.ReminderAdapter;
import app.diskcache.MultiCallback;
import app.ui.BaseActivity;

/** Lists the stored daily reminders; a row edits its time, the more-options mark offers delete. */
public class NotificationListActivity extends BaseActivity {
    /** Reminders by row position; a position with no reminder gives null. */
    public SparseArray<NotificationModel> alarmList = new SparseArray<>();
    /**
     * The reminder that edit and delete act on. editSelectedAlarm reads its hour and minute at
     * once, so it must not be null when that is called.
     */
    public NotificationModel selectedAlarm;
    public RecyclerView recyclerView;
    public LinearLayout rootLayout;
    public TextView emptyText;
    public FirebaseAnalytics analytics;
    public final String screenName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        analytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.reminders_title);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        rootLayout = findViewById(R.id.reminders_root);
        emptyText = findViewById(R.id.reminders_empty_text);
        recyclerView = findViewById(R.id.reminders_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, rebuilds the list every time the screen comes
        // back to the front, so reminders changed while it was hidden show up.
        loadAlarms();
    }

    public void loadAlarms() {
        ArrayList<NotificationModel> reminders = ReminderHelper.load(this);
        // A new array replaces the old one rather than being cleared. Keys run 0..n-1 in load
        // order, so three reminders give keys 0, 1 and 2.
        alarmList = new SparseArray<>();
        for (int i = 0; i < reminders.size(); i++) {
            alarmList.put(i, reminders.get(i));
        }
        // A new adapter is built on each load instead of notifying the old one, so the list always
        // shows the array just filled.
        recyclerView.setAdapter(new ReminderAdapter(alarmList, new MultiCallback(9, this)));
        emptyText.setVisibility(reminders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens a time picker on the selected reminder; the time set is stored and rescheduled. */
    public static void editSelectedAlarm(NotificationListActivity activity) {
        // The reminder is captured now, so the dialog callback changes this object even if
        // selectedAlarm is reassigned while the picker is open.
        NotificationModel alarm = activity.selectedAlarm;
        // The picker opens at the reminder's current time and follows the device's 12- or 24-hour
        // setting.
        new TimePickerDialog(activity, (picker, hour, minute) -> {
            alarm.setHour(hour);
            alarm.setMinute(minute);
            ReminderHelper.update(activity, alarm);
            // Re-reading storage after the update makes the row show the new time as stored.
            activity.loadAlarms();
        }, alarm.getHour(), alarm.getMinute(), DateFormat.is24HourFormat(activity)).show();
    }

    /** Offers deleting the selected reminder, which also cancels its work. */
    public void showAlarmMoreOptions(TextView anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // The menu holds only this one entry, so the click listener below acts without checking
        // which item was chosen.
        popup.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.reminder_delete);
        popup.setOnMenuItemClickListener(item -> {
            // selectedAlarm is read when the entry is clicked, not when the popup opened.
            ReminderHelper.remove(this, selectedAlarm);
            loadAlarms();
            return true;
        });
        popup.show();
    }
}
