/*
 * Robolectric tests of the reminder feature. They check that granting both permission requests in
 * MainActivity stores one reminder and enqueues unique work reminder_1, and that ScheduledWorker
 * posts the quote notification or, with the setting off, posts nothing. They also check that
 * NotificationListActivity edits and deletes reminders, and that VideoDismissActionReceiver
 * cancels a notification by id. Every test gets its own WorkManager from fresh, and the worker
 * runs off the test thread, so runWorker polls with until and other tests let the looper run
 * before asserting. The tests read results back from PreferenceStore, default shared preferences,
 * ReminderHelper.load, unique work states and the notifications the NotificationManager shadow
 * holds.
 */
package com.galnonia.stoicism;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.NotificationListActivity;
import com.galnonia.stoicism.activities.SplashScreenActivity;
import com.galnonia.stoicism.receiver.VideoDismissActionReceiver;
import com.galnonia.stoicism.scheduling.ReminderHelper;
import com.galnonia.stoicism.scheduling.ScheduledWorker;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import utils.PreferenceStore;

public class RemindersTest extends AppRobolectric {
  /**
   * Set in fresh for each test; the tests read posted notifications, channels and counts through
   * its Robolectric shadow.
   */
  private NotificationManager nm;

  // A fresh WorkManager per test (as work-testing does): the singleton keeps the first test's Application.
  @Before public void fresh() {
    Configuration c = new Configuration.Builder().build();
    // setDelegate replaces the instance that WorkManager.getInstance returns, so every lookup in
    // this test sees the current Application. Work runs on the configuration's default executor
    // rather than inline, which is why finished states must be waited for.
    WorkManagerImpl.setDelegate(new WorkManagerImpl(app, c, new WorkManagerTaskExecutor(c.getTaskExecutor())));
    nm = app.getSystemService(NotificationManager.class);
  }

  private WorkInfo.State state(String name) throws Exception {
    // Blocks on the future and reads the first WorkInfo under the unique name; get(0) throws
    // IndexOutOfBoundsException when nothing was ever enqueued under that name.
    return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0).getState();
  }

  private UUID runWorker() throws Exception {
    // The input id 5 is the id that workerPostsQuoteNotification later reads the posted
    // notification back under.
    OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(ScheduledWorker.class)
        .setInputData(new Data.Builder().putInt("notificationId", 5).build()).build();
    ReminderHelper.workManager(app).enqueue(req);
    // A finished state is succeeded, failed or cancelled. An exception from the lookup counts as
    // not finished, so until keeps polling instead of failing.
    until(() -> { try { return WorkManager.getInstance(app).getWorkInfoById(req.getId()).get().getState().isFinished(); } catch (Exception e) { return false; } });
    return req.getId();
  }

  @Test public void dashboardAllowStoresAndSchedulesOneReminder() throws Exception {
    PreferenceStore.getInstance(app).putString("VERSION_NAME", "3.1"); // as the splash stores it
    MainActivity a = start(MainActivity.class, null);
    ((AlertDialog) a.notificationInfoDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The info dialog's positive button must ask for the permission with request code 222. The
    // test then delivers the grant itself by calling onRequestPermissionsResult, since no system
    // dialog answers it.
    assertEquals(222, shadowOf(a).getLastRequestedPermission().requestCode);
    a.onRequestPermissionsResult(222, new String[] {"p"}, new int[] {PERMISSION_GRANTED});
    a.findViewById(R.id.notification_allow_button).performClick();
    // The allow button asks again with code 111, and only the grant for 111 is followed by the
    // stored reminder checks below.
    assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
    a.onRequestPermissionsResult(111, new String[] {"p"}, new int[] {PERMISSION_GRANTED});
    // After both grants there must be exactly one reminder, at hour 9, its unique work reminder_1
    // waiting as ENQUEUED, and the notification square hidden.
    assertEquals(1, ReminderHelper.load(app).size());
    assertEquals(9, ReminderHelper.load(app).get(0).getHour());
    assertEquals(WorkInfo.State.ENQUEUED, state("reminder_1"));
    assertEquals(View.GONE, a.findViewById(R.id.notification_square_layout).getVisibility());
  }

  @Test public void workerPostsQuoteNotification() throws Exception {
    // Preset to true so that the later read, whose default is also true, can only pass if the
    // worker wrote false.
    PreferenceStore.getInstance(app).putBoolean("IS_NOTIFICATION_OPENED", true);
    runWorker();
    Notification n = shadowOf(nm).getNotification(5);
    assertEquals(app.getString(R.string.reminder_notification_title), n.extras.getString(Notification.EXTRA_TITLE));
    // Only the length is checked, so any quote longer than 10 characters passes; the title must
    // match the string resource exactly.
    assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 10);
    assertNotNull(nm.getNotificationChannel(n.getChannelId()));
    // The tap intent is read back from the content PendingIntent and must target
    // SplashScreenActivity.
    Intent open = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
    assertFalse(PreferenceStore.getInstance(app).getBoolean("IS_NOTIFICATION_OPENED", true));
    // Sending the first action and letting the looper run 100 ms must leave no notification
    // posted, so that action dismisses notification 5.
    n.actions[0].actionIntent.send();
    run(100);
    assertEquals(0, shadowOf(nm).size());
  }

  @Test public void settingOffPostsNothing() throws Exception {
    // commit writes synchronously, so the disabled setting is stored before the worker reads it;
    // apply could still be pending.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.key_notification_enable), false).commit();
    UUID id = runWorker();
    // With the setting off the worker must still end as SUCCEEDED, not FAILED, and post nothing.
    assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(id).get().getState());
    assertEquals(0, shadowOf(nm).size());
  }

  @Test public void reminderListEditsAndDeletes() throws Exception {
    MainActivity m = start(MainActivity.class, null);
    // Called directly, skipping the permission flow, so that row 0 and the unique work reminder_1
    // exist for the edit and delete below.
    m.enableNotifications();
    m.findViewById(R.id.reminder_icon).performClick();
    // The reminder icon must start NotificationListActivity; that same intent is then used to
    // start it.
    Intent next = nextStarted();
    assertEquals(NotificationListActivity.class.getName(), next.getComponent().getClassName());
    NotificationListActivity a = start(NotificationListActivity.class, next);
    View row = a.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    // Tapping row 0 must open a TimePickerDialog, taken as the latest shown dialog.
    row.performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // Setting 7:30 and confirming must rewrite the stored reminder to hour 7, minute 30 once the
    // looper has run.
    picker.updateTime(7, 30);
    picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    run(100);
    assertEquals(7, ReminderHelper.load(app).get(0).getHour());
    assertEquals(30, ReminderHelper.load(app).get(0).getMinute());
    // The row is looked up again after the edit instead of reusing the earlier item view.
    row = a.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    row.findViewById(R.id.more_options_textview).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // Menu item id 2 is the delete action here. It must empty the stored list and move reminder_1
    // to CANCELLED.
    menu.getMenu().performIdentifierAction(2, 0);
    run(100);
    assertTrue(ReminderHelper.load(app).isEmpty());
    assertEquals(WorkInfo.State.CANCELLED, state("reminder_1"));
  }

  @Test public void emptyListAndTapWithoutReminder() throws Exception {
    NotificationListActivity a = start(NotificationListActivity.class, null);
    // With no stored reminders, the adapter must be empty and the empty text shown.
    assertEquals(0, a.recyclerView.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, a.emptyText.getVisibility());
    ((adapters.ReminderAdapter) a.recyclerView.getAdapter()).listener.onItemClick(0, a.recyclerView, null);
    // The click is sent straight to the adapter's listener at position 0 with no item behind it.
    // The activity must answer with the could-not-select error text rather than throw.
    run(500);
    until(() -> texts(a).contains(a.getString(R.string.error_could_not_select_an_alarm)));
  }

  @Test public void receiverCancelsOnlyPositiveIds() throws Exception {
    Notification n = new Notification();
    nm.notify(3, n);
    VideoDismissActionReceiver r = new VideoDismissActionReceiver();
    // A null intent, an intent with no id, id 0 and id -3 must all leave notification 3 posted.
    // putExtra changes and returns the same intent, so each later call overwrites the id on one
    // object.
    r.onReceive(app, null);
    Intent i = new Intent(app, VideoDismissActionReceiver.class);
    r.onReceive(app, i);
    r.onReceive(app, i.putExtra("notificationId", 0));
    r.onReceive(app, i.putExtra("notificationId", -3));
    assertEquals(1, shadowOf(nm).size());
    // Sent as a real broadcast this time; run(0) lets it be delivered before the count is checked,
    // and the positive id 3 must cancel the notification.
    app.sendBroadcast(i.putExtra("notificationId", 3));
    run(0);
    assertEquals(0, shadowOf(nm).size());
  }
}
