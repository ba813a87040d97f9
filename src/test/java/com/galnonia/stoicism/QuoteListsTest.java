/*
 * Checks the text quote screens backed by the local SQLite database: the author and topic category
 * lists, the quote lists they open, row actions and ads. Category screens are started with a name
 * such as AUTHOR or TOPIC. They open TextQuotesListActivity with the chosen entry's name, id and
 * profession as extras, which opened() reads back. Quote lists fill the static
 * MainActivity.quoteList, which the assertions inspect, and native ad holders are mixed into it
 * unless ad-free mode is set. Tests that need other data change the database through db() before
 * the screen starts.
 */
package com.galnonia.stoicism;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galnonia.stoicism.activities.*;
import com.galnonia.stoicism.models.Quote;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import java.io.File;
import java.lang.reflect.Field;
import java.util.*;
import ads.NativeAdHolder;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.*;
import utils.*;

public class QuoteListsTest extends AppRobolectric {
  /**
   * Sets up ad state before each test; the banner and back-press tests read its shared banner and
   * tap count.
   */
  @Before public void ads() { AdHelper.initialize(app); }

  static Intent in(String n, String id, String p) {
    return new Intent().putExtra("MAIN_CATEGORY_NAME", n).putExtra("MAIN_CATEGORY_ID", id).putExtra("MAIN_CATEGORY_PROFESSION", p);
  }

  CategoryListActivity cats(String n) throws Exception {
    CategoryListActivity a = start(CategoryListActivity.class, in(n, null, null));
    // Waiting for visible content and then asserting the dialog is closed means the helper only
    // returns a fully loaded screen.
    until(() -> a.contentLayout.getVisibility() == View.VISIBLE);
    run(100);
    assertFalse(a.progressDialog.isShowing());
    return a;
  }

  TextQuotesListActivity list(String n, String id, String p) throws Exception {
    TextQuotesListActivity a = start(TextQuotesListActivity.class, in(n, id, p));
    until(() -> a.quotesList.getVisibility() == View.VISIBLE);
    run(200);
    assertFalse(a.loadingDialog.isShowing());
    return a;
  }

  void db(String sql) {
    // Prepares the database first, so the file exists at databasePath before it is opened and
    // changed.
    AppConstants.prepareLocalDatabase(app);
    try (SQLiteDatabase d = SQLiteDatabase.openDatabase(AppConstants.databasePath(app), null, 0)) { d.execSQL(sql); }
  }

  static void tap(RecyclerView rv, int pos, int id) {
    View row = rv.findViewHolderForAdapterPosition(pos).itemView;
    (id == 0 ? row : row.findViewById(id)).performClick();
  }

  Intent opened(String n, String id, String p) {
    Intent i = nextStarted();
    assertEquals(TextQuotesListActivity.class.getName(), i.getComponent().getClassName());
    assertEquals(Arrays.asList(n, id, p), Arrays.asList(i.getStringExtra("MAIN_CATEGORY_NAME"), i.getStringExtra("MAIN_CATEGORY_ID"), i.getStringExtra("MAIN_CATEGORY_PROFESSION")));
    return i;
  }

  static void fail(AdView v) throws Exception {
    // The ad's listener sits in a private field of AdView. Calling onAdFailedToLoad on it directly
    // simulates a load failure, and the short run lets the screen react.
    Field f = AdView.class.getDeclaredField("listener");
    f.setAccessible(true);
    ((AdListener) f.get(v)).onAdFailedToLoad(null);
    run(100);
  }

  /**
   * String.valueOf turns a null title into "null" instead of throwing.
   */
  static String title(Toolbar t) { return String.valueOf(t.getTitle()); }

  @Test public void authors() throws Exception {
    CategoryListActivity a = cats("AUTHOR");
    assertEquals("Quotes by Author", title(a.findViewById(R.id.toolbar)));
    // kind 27: six authors by title, then kind 23's authors by title; no topic row among them
    assertEquals(7, a.recyclerView.getAdapter().getItemCount());
    for (Object o : a.authorList) assertEquals("AUTHOR", ((com.galnonia.stoicism.models.CategoryModel) o).type);
    assertEquals(1, a.recyclerView.getItemDecorationCount());
    assertNotNull(a.lifecycleHelper.typeface);
    String t = texts(a);
    assertTrue(t, t.startsWith("Quotes by Author\nCleanthes\nHead of the Stoic school\nEpictetus\n"));
    assertTrue(t, t.contains("Zeno of Citium\nFounder of the Stoic school\nHecato of Rhodes\nStoic philosopher\n"));
    assertFalse(t, t.contains("POPULAR"));
    // Position 4 is Seneca, and position 6 is Hecato of Rhodes, the one author after the six of
    // kind 27.
    tap(a.recyclerView, 4, 0);
    opened("Seneca", "530", "Statesman and playwright");
    tap(a.recyclerView, 6, 0);
    opened("Hecato of Rhodes", "437", "Stoic philosopher");
    TextQuotesListActivity h = list("Hecato of Rhodes", "437", "Stoic philosopher");
    // Every quote in the list must belong to the chosen author.
    shows(h, "Hecato of Rhodes Quotes", 3, "What progress, you ask, have I made? I have begun to be a friend to myself.");
    for (Quote q : MainActivity.quoteList) assertEquals("Hecato of Rhodes", q.getAuthor());
  }

  @Test public void namelessAuthor() throws Exception {
    // An AUTHOR row with a null name is left out: the list stays at 7 and position 0 is still
    // Cleanthes.
    db("insert into QUOTE_TYPE values (593, null, 'AUTHOR', 'Unknown')");
    CategoryListActivity a = cats("AUTHOR");
    assertEquals(7, a.authorList.size());
    tap(a.recyclerView, 0, 0);
    opened("Cleanthes", "592", "Head of the Stoic school");
  }

  @Test public void topics() throws Exception {
    CategoryListActivity a = cats("TOPIC");
    assertEquals("Quotes by Category", title(a.findViewById(R.id.toolbar)));
    assertEquals(2, ((GridLayoutManager) a.recyclerView.getLayoutManager()).getSpanCount());
    assertTrue(texts(a).endsWith("Virtue\nHappiness\nWisdom\nTime\nFreedom\nDeath\nAnger\nNature\n"));
    tap(a.recyclerView, 3, 0);
    opened("Time", "6", "POPULAR");
    // Calling onItemClick for position 0 with null views starts nothing and leaves the dialog
    // closed.
    a.onItemClick(0, null, null);
    assertNull(nextStarted());
    assertFalse(a.progressDialog.isShowing());
  }

  /**
   * Replaces AppUtils.getCategories for malformedEntry with a list whose second entry, "Time",
   * lacks the @ that the first carries.
   */
  @Implements(AppUtils.class) public static class BadCats {
    @Implementation public static ArrayList<String> getCategories() { return new ArrayList<>(Arrays.asList("Virtue@1", "Time")); }
  }

  /**
   * Instrumenting the utils package lets Robolectric apply the shadow to AppUtils.
   */
  @Config(shadows = BadCats.class, instrumentedPackages = "utils")
  @Test public void malformedEntry() throws Exception {
    CategoryListActivity a = start(CategoryListActivity.class, in("TOPIC", null, null));
    run(1000);
    // One malformed entry leaves the screen with no adapter, its content invisible and the dialog
    // closed.
    assertNull(a.recyclerView.getAdapter());
    assertEquals(View.INVISIBLE, a.contentLayout.getVisibility());
    assertFalse(a.progressDialog.isShowing());
  }

  @Test public void missingName() throws Exception {
    // Without an intent, the category screen never builds its list, while the text list shows its
    // error layout.
    CategoryListActivity c = start(CategoryListActivity.class, null);
    assertNull(c.recyclerView);
    assertFalse(c.progressDialog.isShowing());
    TextQuotesListActivity t = start(TextQuotesListActivity.class, null);
    assertEquals(View.VISIBLE, t.errorLayout.getVisibility());
    assertFalse(t.loadingDialog.isShowing());
  }

  void shows(TextQuotesListActivity a, String title, int n, String first) {
    assertEquals(title, title(a.toolbar));
    // The static list and the adapter must agree on n, and the first quote must appear both in the
    // list and on screen.
    assertEquals(n, MainActivity.quoteList.size());
    assertEquals(n, a.quotesList.getAdapter().getItemCount());
    assertEquals(first, MainActivity.quoteList.get(0).getDescription());
    assertTrue(texts(a).contains(first));
  }

  @Test public void textLists() throws Exception {
    // Ad-free mode keeps native ads out of quoteList, so the sizes below count quotes alone.
    MainActivity.isAdFree = true;
    shows(list("Favourites", null, null), "Favourites Quotes", 4, "No longer talk at all about the kind of man that a good man ought to be, but be such.");
    TextQuotesListActivity r = list("Random", null, null);
    // Random lists all 39 quotes.
    assertEquals(39, MainActivity.quoteList.size());
    assertEquals("Random Quotes", title(r.toolbar));
    shows(list("Short Quotes", null, null), "Short Quotes", 15, "If you would be loved, love.");
    shows(list("Time", "6", "POPULAR"), "Time Quotes", 6, "Everything is only for a day, both that which remembers and that which is remembered.");
    TextQuotesListActivity s = list("Seneca", "530", "Statesman and playwright");
    shows(s, "Seneca Quotes", 11, "Nothing, Lucilius, is ours, except time.");
    for (Quote q : MainActivity.quoteList) assertEquals("Seneca", q.getAuthor());
    for (View v : children(s.toolbar)) if (v instanceof ImageButton) v.performClick();
    assertTrue(s.isFinishing());
    TextQuotesListActivity e = list("Courage", null, "POPULAR");
    // Courage has no id, so the list shows the empty-state message instead of quotes.
    assertEquals(View.VISIBLE, e.findViewById(R.id.noQuotesFoundId).getVisibility());
    assertEquals(app.getString(R.string.t_00484), ((TextView) e.findViewById(R.id.emptyStateMessageId)).getText().toString());
    run(2000);
    assertEquals(-50f, e.findViewById(R.id.imgViewErrorId).getTranslationY(), 0.1);
  }

  static List<View> children(ViewGroup g) {
    List<View> l = new ArrayList<>();
    for (int i = 0; i < g.getChildCount(); i++) l.add(g.getChildAt(i));
    return l;
  }

  @Test public void emptyFavourites() throws Exception {
    // Clearing every FAVOURITE flag leaves the favourites list empty.
    db("update QUOTES set FAVOURITE = 0");
    TextQuotesListActivity a = list("Favourites", null, null);
    assertEquals(0, MainActivity.quoteList.size());
    assertTrue(texts(a).contains("Favourites Quotes\nYou have no favourite quotes yet\n"));
  }

  @Test public void rowActions() throws Exception {
    TextQuotesListActivity a = list("Favourites", null, null);
    tap(a.quotesList, 1, R.id.quoteCopyButton);
    ClipboardManager cb = app.getSystemService(ClipboardManager.class);
    // Copy puts the quote, a blank line, and "― " followed by the author on the clipboard.
    assertEquals("Nothing, Lucilius, is ours, except time.\n\n― Seneca", cb.getPrimaryClip().getItemAt(0).getText().toString());
    int n = AdHelper.downloadCount;
    File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    tap(a.quotesList, 1, R.id.quoteSaveButton);
    // Saving writes one PNG into the app's Pictures folder and increments the download count both
    // in AdHelper and in preferences.
    until(() -> texts(a).contains("Quote saved as quote_"));
    assertEquals(n + 1, AdHelper.downloadCount);
    assertEquals(1, dir.listFiles((d, f) -> f.endsWith(".png")).length);
    assertEquals(n + 1, PreferenceStore.getInstance(app).preferences.getInt("KEY_DOWNLOAD_COUNT", 0));
  }

  static int ads(List l) {
    int m = 0;
    // Ads at positions 4, 14 and 24 count 1 each, and an ad anywhere else counts 100. A result of
    // 3 therefore means exactly those three slots hold ads, while one stray ad at position 5 would
    // give 3 + 100 = 103.
    for (int i = 0; i < l.size(); i++) if (l.get(i) instanceof NativeAdHolder) m += i == 4 || i == 14 || i == 24 ? 1 : 100;
    return m;
  }

  @Test public void nativeAds() throws Exception {
    list("Random", null, null);
    // 39 quotes plus ads at positions 4, 14 and 24 make 42 entries.
    assertEquals(42, MainActivity.quoteList.size());
    assertEquals(3, ads(MainActivity.quoteList));
    list("Time", "6", "POPULAR");
    // Time's six quotes get a single ad, at position 4.
    assertEquals(1, ads(MainActivity.quoteList));
    MainActivity.isAdFree = true;
    TextQuotesListActivity t = list("Random", null, null);
    assertEquals(0, ads(MainActivity.quoteList));
    // Ad-free mode also leaves the banner containers of both screens empty.
    assertEquals(0, t.adContainer.getChildCount() + cats("TOPIC").adContainer.getChildCount());
  }

  @Test public void bannersAndBack() throws Exception {
    CategoryListActivity c = cats("TOPIC");
    assertSame(c.adView, c.adContainer.getChildAt(0));
    fail(c.adView);
    // After a failed load, the screen's own banner is replaced by the shared one.
    assertSame(AdHelper.sharedBanner, c.adContainer.getChildAt(0));
    TextQuotesListActivity t = list("Favourites", null, null);
    assertSame(t.bannerAd, t.adContainer.getChildAt(0));
    fail(t.bannerAd);
    assertSame(AdHelper.sharedBanner, t.adContainer.getChildAt(0));
    for (android.app.Activity a : new android.app.Activity[]{c, t}) {
      // Pressing back with a tap count of 3 must finish the screen and reset the count to 0.
      AdHelper.tapCount = 3;
      a.onBackPressed();
      assertTrue(a.isFinishing());
      assertEquals(0, AdHelper.tapCount);
    }
  }
}
