/*
 * Exercises the splash screen and the main dashboard: splash timing and styling, today's quote and
 * picture cards, share and rate, reminder permissions, offline reload, update prompts, entry
 * navigation, ad consent, the remove-ads purchase and the credits screen. main() stores the
 * installed version name before starting MainActivity and lets 500 ms of posted work run. next()
 * waits for the next started intent and keeps it in last, so a test can read that intent's extras
 * right after asserting its target. event() scans analytics events recorded on the
 * FirebaseAnalytics instance for the value logged under a given name.
 */
package com.galnonia.stoicism;

import static android.content.DialogInterface.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import com.android.billingclient.api.BillingClient;
import com.galnonia.stoicism.activities.*;
import com.galnonia.stoicism.models.DailyQuoteModel;
import com.galnonia.stoicism.scheduling.ReminderHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import utils.AdHelper;
import utils.AppConstants;
import utils.PreferenceStore;

public class DashboardTest extends AppRobolectric {
  /**
   * All preference reads and writes in these tests go through this one PreferenceStore instance.
   */
  private SharedPreferences prefs() { return PreferenceStore.getInstance(app).preferences; }

  private void net(boolean on) {
    // Installs Wi-Fi network info that is either connected or disconnected; noNetwork later flips
    // it so the reload succeeds.
    shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        null, ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
  }

  /** The dashboard as the splash hands over to it: the installed version stored. */
  private MainActivity main() throws Exception {
    // commit writes synchronously, so the version is stored before the activity reads it.
    prefs().edit().putString("VERSION_NAME", "3.1").commit();
    MainActivity a = start(MainActivity.class, null);
    // Lets 500 ms of delayed startup work run before the test inspects dialogs and cards.
    run(500);
    return a;
  }

  private static void tap(Activity a, int id) { a.findViewById(id).performClick(); }

  /**
   * Only valid for an androidx AlertDialog; which is one of the DialogInterface BUTTON_ constants.
   */
  private static void press(Dialog d, int which) { ((AlertDialog) d).getButton(which).performClick(); }

  /** The next started screen's class (or action), failing when none was started. */
  private String next() throws Exception {
    // A one-element array lets the lambda passed to until assign the found intent, because
    // captured locals must be effectively final.
    Intent[] i = new Intent[1];
    until(() -> (i[0] = nextStarted()) != null);
    last = i[0];
    // Implicit intents such as the chooser or ACTION_VIEW have no component, so their action is
    // returned instead of a class name.
    return i[0].getComponent() == null ? i[0].getAction() : i[0].getComponent().getClassName();
  }
  private Intent last;

  private static String event(String name) {
    String v = null;
    // Keeps overwriting v, so the last matching event wins; returns null when no event has that
    // name.
    for (android.util.Pair<String, android.os.Bundle> e : FirebaseAnalytics.getInstance(null).events) if (e.first.equals(name)) v = e.second.getString("EVENT");
    return v;
  }

  @Test public void splash() throws Exception {
    FirebaseAnalytics.getInstance(null).events.clear();
    SplashScreenActivity s = start(SplashScreenActivity.class, null);
    String q = s.quoteView.getText().toString();
    // The splash quote must be non-empty and wrapped in curly quotation marks.
    assertTrue(q, q.matches("“.+”"));
    String font = ((ShadowTypeface) Shadow.extract(s.quoteView.getTypeface())).getFontDescription().getFamilyName();
    assertTrue(font, font.matches(".*fonts/(bebas.otf|comfortaa.ttf|dephion.otf|limerock.ttf)"));
    int text = s.quoteView.getCurrentTextColor(), bg = ((android.graphics.drawable.ColorDrawable) s.accentView.getBackground()).getColor();
    // Background and text colour must together equal one of the first 13 entries of
    // AdHelper.colorPairs; each entry holds two colour strings joined by @, the background first
    // and the text colour second.
    assertTrue(Arrays.asList(AdHelper.colorPairs).subList(0, 13).stream().anyMatch(p ->
        android.graphics.Color.parseColor(p.split("@")[0]) == bg && android.graphics.Color.parseColor(p.split("@")[1]) == text));
    // network, no database yet: ActivityTask 0 builds it behind the loading dialog, then MainActivity
    assertEquals(MainActivity.class.getName(), next());
    // On first launch with network, the DB event is NETWORK_TRUE and the intent carries the
    // splash-loaded flag.
    assertEquals("NETWORK_TRUE", event("DB"));
    assertTrue(last.getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false));
    assertTrue(AppConstants.isDatabaseReady(app));
    assertFalse(s.loadingDialog.isShowing());
    // On this path the version name gets stored, unlike splashNoNetwork, where it stays unset.
    assertEquals("3.1", prefs().getString("VERSION_NAME", ""));
    assertTrue(androidx.work.WorkManager.isInitialized());
    // database ready: MainActivity after 4 s
    start(SplashScreenActivity.class, null);
    // The second splash start raises the launch count to 2.
    assertEquals(2, prefs().getInt("KEY_APP_LAUNCH_COUNT", 0));
    // Nothing starts at 3.5 s, but MainActivity has started by 4.1 s, which brackets the delay.
    run(3500);
    assertNull(nextStarted());
    run(600);
    assertEquals(MainActivity.class.getName(), next());
    assertEquals("DB_READY_TRUE", event("DB"));
  }

  @Test public void splashNoNetwork() throws Exception {
    net(false);
    FirebaseAnalytics.getInstance(null).events.clear();
    start(SplashScreenActivity.class, null);
    assertEquals(MainActivity.class.getName(), next());
    assertTrue(AppConstants.isDatabaseReady(app));
    assertEquals("NO_NETWORK_FALSE", event("DB"));
    // Without network the version name is never written.
    assertNull(prefs().getString("VERSION_NAME", null));
  }

  @Test public void todayQuote() throws Exception {
    MainActivity a = main();
    until(() -> a.todayQuote != null);
    String d = a.todayQuote.getDescription();
    assertTrue(texts(a).contains(d));
    tap(a, R.id.today_quote_card);
    assertEquals(DetailActivity.class.getName(), next());
    assertEquals(d, last.getStringExtra("STORY_DESCRIPTION"));
    // After the tap the dialog shows while the quote is fetched, and the started detail still
    // carries the original description d.
    a.todayQuote = new DailyQuoteModel(); // no description: fetched again behind the progress dialog
    tap(a, R.id.today_quote_card);
    assertTrue(a.progressDialog.isShowing());
    assertEquals(DetailActivity.class.getName(), next());
    assertEquals(d, last.getStringExtra("STORY_DESCRIPTION"));
    // The dialog is dismissed only after this delayed work runs.
    run(600);
    assertFalse(a.progressDialog.isShowing());
  }

  @Test public void pictureQuotes() throws Exception {
    MainActivity a = main();
    until(() -> a.todayPictureCard.getVisibility() == VISIBLE);
    a.todayPictureCard.performClick();
    assertEquals(DetailQuoteImageActivity.class.getName(), next());
    // The picture path handed on through preferences must be that of the first picture quote.
    assertEquals(prefs().getString("IMAGE_PATH", ""), MainActivity.pictureQuotes.get(0).getP());
    tap(a, R.id.picture_tag_first);
    assertEquals(PictureQuotesListActivity.class.getName(), next());
    // Tag extras have the form label@key.
    assertEquals("All@quotes", last.getStringExtra("SELECTED_TAG"));
    tap(a, R.id.picture_tag_second);
    next();
    assertEquals("Courage@courage", last.getStringExtra("SELECTED_TAG"));
  }

  @Test public void shareAndRate() throws Exception {
    MainActivity a = main();
    // The notification info dialog is showing on dashboard open, so it is dismissed before the
    // action icon is tapped.
    a.notificationInfoDialog.dismiss();
    tap(a, R.id.dashboard_action_icon);
    a.shareAppDialog.findViewById(R.id.share_app_close).performClick();
    assertFalse(a.shareAppDialog.isShowing());
    // Closing the share dialog records nothing; the okay path leads to the rating state seen on
    // the next dashboard.
    assertFalse(prefs().getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false));
    tap(a, R.id.dashboard_action_icon);
    a.shareAppDialog.findViewById(R.id.share_app_okay).performClick();
    assertEquals(Intent.ACTION_CHOOSER, next());
    // After okay the dialog stays up while the chooser opens, and it is closed once about 1.1 s
    // has run.
    assertTrue(a.shareAppDialog.isShowing());
    run(1100);
    assertFalse(a.shareAppDialog.isShowing());
    MainActivity b = main(); // shared: the icon rates and the rating card shows
    tap(b, R.id.dashboard_action_icon);
    // Once sharing is recorded, the action icon shows some other dialog and never creates the
    // share dialog.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertNull(b.shareAppDialog);
    tap(b, R.id.rating_close);
    // ratingLayout is static on MainActivity, so every dashboard instance shares it; the test
    // shows it again to check the second dismiss button.
    assertEquals(GONE, MainActivity.ratingLayout.getVisibility());
    MainActivity.ratingLayout.setVisibility(VISIBLE);
    tap(b, R.id.rating_not_now_button);
    assertEquals(GONE, MainActivity.ratingLayout.getVisibility());
  }

  @Test public void reminders() throws Exception {
    MainActivity a = main();
    // The positive button records the allow tap and requests a permission with code 222; the allow
    // button on the square prompt then requests one with code 111.
    assertTrue(a.notificationInfoDialog.isShowing());
    press(a.notificationInfoDialog, BUTTON_POSITIVE);
    assertFalse(a.notificationInfoDialog.isShowing());
    assertTrue(prefs().getBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP", false));
    assertEquals(222, shadowOf(a).getLastRequestedPermission().requestCode);
    tap(a, R.id.notification_allow_button);
    assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
    // Simulates a granted result (0 is PackageManager.PERMISSION_GRANTED), which stores one
    // reminder and hides the square prompt.
    a.onRequestPermissionsResult(111, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {0});
    assertEquals(1, ReminderHelper.load(a).size());
    assertEquals(GONE, a.notificationSquareLayout.getVisibility());
    tap(a, R.id.reminder_icon);
    assertEquals(NotificationListActivity.class.getName(), next());
  }

  @Test public void noNetwork() throws Exception {
    net(false);
    MainActivity a = main();
    // An offline start shows the reload layout and keeps the picture card hidden.
    assertEquals(VISIBLE, a.reloadLayout.getVisibility());
    assertEquals(GONE, a.todayPictureCard.getVisibility());
    press(a.noNetworkDialog, BUTTON_NEGATIVE);
    assertFalse(a.noNetworkDialog.isShowing());
    // Reloading while still offline shows the no-network dialog again after 100 ms.
    tap(a, R.id.reload_button);
    run(100);
    assertTrue(a.noNetworkDialog.isShowing());
    net(true);
    // With the network back, the positive button hides the reload layout, and the picture card
    // eventually appears.
    press(a.noNetworkDialog, BUTTON_POSITIVE);
    assertFalse(a.noNetworkDialog.isShowing());
    assertEquals(GONE, a.reloadLayout.getVisibility());
    until(() -> a.todayPictureCard.getVisibility() == VISIBLE);
  }

  @Test public void update() throws Exception {
    MainActivity shipped = main();
    // With no newer version, NEW_VERSION_NAME equals the installed 3.1 and no update dialog is
    // created.
    assertEquals("3.1", prefs().getString("NEW_VERSION_NAME", ""));
    assertNull(shipped.updateDialog);
    assertTrue(shipped.notificationInfoDialog.isShowing());
    java.nio.file.Path tree = java.nio.file.Files.createTempFile("rtdb", ".json");
    // Copies the bundled realtime-database tree with version_name raised from 3.1 to 9.0 and
    // points stoic.rtdb.file at the copy; finally clears the property for later tests.
    java.nio.file.Files.writeString(tree, java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/data/realtime-database.json"))
        .replace("\"version_name\": \"3.1\"", "\"version_name\": \"9.0\""));
    System.setProperty("stoic.rtdb.file", tree.toString());
    try {
      MainActivity a = main();
      press(a.updateDialog, BUTTON_NEGATIVE); // later
      run(600);
      assertFalse(a.updateDialog.isShowing());
      MainActivity b = main();
      // Accepting the update opens a view intent and stores 1.0 as NEW_VERSION_NAME; the dialog
      // closes after about 1.1 s.
      press(b.updateDialog, BUTTON_POSITIVE);
      assertEquals(Intent.ACTION_VIEW, next());
      assertEquals("1.0", prefs().getString("NEW_VERSION_NAME", ""));
      run(1100);
      assertFalse(b.updateDialog.isShowing());
      MainActivity c = main(); // the tree still names 9.0
      press(c.updateDialog, BUTTON_NEUTRAL); // close
      assertFalse(c.updateDialog.isShowing());
      // Closing with the neutral button leaves the stored value unchanged.
      assertEquals("1.0", prefs().getString("NEW_VERSION_NAME", ""));
    } finally {
      System.clearProperty("stoic.rtdb.file");
    }
  }

  @Test public void entries() throws Exception {
    MainActivity a = main();
    // ids and to are parallel arrays: each entry tile is tapped in order and must start the class
    // at the same index.
    int[] ids = {R.id.entry_authors, R.id.entry_topics, R.id.entry_favourites, R.id.entry_random, R.id.entry_short,
        R.id.entry_picture_favourites, R.id.entry_articles, R.id.entry_videos, R.id.entry_credits};
    Class<?>[] to = {CategoryListActivity.class, CategoryListActivity.class, TextQuotesListActivity.class, TextQuotesListActivity.class,
        TextQuotesListActivity.class, PictureQuotesListActivity.class, ArticlesListActivity.class, VideoListActivity.class, CreditsActivity.class};
    for (int i = 0; i < ids.length; i++) {
      tap(a, ids[i]);
      assertEquals(to[i].getName(), next());
    }
  }

  @Test public void consentAndNativeAd() throws Exception {
    // Starts with ads disallowed; the consent step during startup must set both the preference and
    // the static flag.
    AdHelper.canRequestAds = false;
    MainActivity a = main();
    assertTrue(prefs().getBoolean("KEY_CAN_REQUEST_ADS", false));
    assertTrue(AdHelper.canRequestAds);
    assertNotNull(a.currentNativeAd);
    assertEquals(VISIBLE, a.findViewById(R.id.native_ad_layout).getVisibility());
    // The native ad's headline must be rendered on the dashboard.
    assertTrue(texts(a).contains(((com.google.android.gms.ads.nativead.NativeAd) a.currentNativeAd).getHeadline()));
  }

  @Test public void removeAds() throws Exception {
    FirebaseAnalytics.getInstance(null).events.clear();
    MainActivity a = main();
    tap(a, R.id.entry_remove_ads);
    run(300);
    // Before any response code is set, the purchase ends as USER_CANCELED with a toast and no
    // REMOVE_ADS preference.
    assertEquals("USER_CANCELED", event("REMOVE_ADS"));
    assertEquals(a.getString(R.string.purchase_canceled), ShadowToast.getTextOfLatestToast());
    assertFalse(prefs().contains("REMOVE_ADS"));
    // Code 0 is BillingClient.BillingResponseCode.OK, so the next purchase succeeds, stores
    // REMOVE_ADS and hides both the native ad and the button.
    BillingClient.setNextResponseCode(0);
    tap(a, R.id.entry_remove_ads);
    run(300);
    assertEquals("SUCCESS", event("REMOVE_ADS"));
    assertTrue(prefs().getBoolean("REMOVE_ADS", false));
    assertEquals(GONE, a.findViewById(R.id.native_ad_layout).getVisibility());
    assertEquals(GONE, a.removeAdsButton.getVisibility());
  }

  @Test public void credits() throws Exception {
    CreditsActivity c = start(CreditsActivity.class, null);
    assertEquals(c.getString(R.string.app_credits), ((Toolbar) c.findViewById(R.id.credits_toolbar)).getTitle());
    TextView t = c.findViewById(R.id.credits_references);
    // The credits text needs URL spans plus a LinkMovementMethod for its links to respond to taps.
    assertTrue(((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class).length > 0);
    assertTrue(t.getMovementMethod() instanceof LinkMovementMethod);
  }
}
