/*
 * Drives the articles list, article detail, article source and dashboard story screens under
 * Robolectric. It feeds them JSON through the stoic.firestore.file system property and switches
 * connectivity through the shadow ConnectivityManager. Helpers chain screens: tap clicks a view,
 * checks that the next started intent names the expected activity, then starts that activity with
 * the intent, and row uses this to open a detail screen from a list row. Tests share static state
 * on MainActivity and AdHelper, which the @After hook only partly resets.
 */
package com.galnonia.stoicism;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import com.galnonia.stoicism.activities.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import utils.AdHelper;

public class ArticlesTest extends AppRobolectric {
  /**
   * Titles of the four default articles, each followed by a newline as in the joined visible text;
   * dashboardOpensList and offlineRetry look for them as one contiguous run.
   */
  static final String H = "The dichotomy of control\nThe four cardinal virtues\nThe view from above\nPremeditation of evils\n";
  MainActivity main;

  /**
   * Runs after every test so a data file or banner flag set by one test does not leak into the
   * next; MainActivity statics such as articles are not reset here.
   */
  @After public void clear() { System.clearProperty("stoic.firestore.file"); AdHelper.loadNewBanner = false; }

  ArticlesListActivity list() throws Exception { return start(ArticlesListActivity.class, null); }

  <T extends Activity> T tap(View v, Class<T> cls) throws Exception {
    v.performClick();
    Intent i = nextStarted();
    // Fails before the intent is reused when the click started a different screen than cls.
    assertEquals(cls.getName(), i.getComponent().getClassName());
    return start(cls, i);
  }

  DetailArticleActivity row(ArticlesListActivity a, int n) throws Exception {
    return tap(a.recyclerView.getChildAt(n), DetailArticleActivity.class);
  }

  static void data(String json) throws Exception {
    Path f = Files.createTempFile("fs", ".json");
    Files.writeString(f, json);
    f.toFile().deleteOnExit();
    System.setProperty("stoic.firestore.file", f.toString());
  }

  /**
   * Swaps the active network info and returns the previous one so a test can restore it; passing
   * null makes the device look offline.
   */
  NetworkInfo net(NetworkInfo n) {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkInfo old = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(n);
    return old;
  }

  int stories() { return ((ViewGroup) main.findViewById(R.id.stories_layout)).getChildCount(); }

  /**
   * Lets 300 ms of posted work run after the click so the paging load finishes before counts are
   * read.
   */
  void more() throws Exception { main.findViewById(R.id.more_stories_button).performClick(); run(300); }

  @Test public void dashboardOpensList() throws Exception {
    AdHelper.loadNewBanner = true;
    main = start(MainActivity.class, null);
    MainActivity.openCount = 2;
    ArticlesListActivity a = tap(main.findViewById(R.id.entry_articles), ArticlesListActivity.class);
    assertEquals(4, MainActivity.articles.size());
    assertFalse(a.progressDialog.isShowing());
    // Waits until the four titles followed directly by the hint text appear in that order.
    until(() -> texts(a).contains(H + a.getString(R.string.articles_hint)));
    assertSame(a.adController, a.adContainer.getChildAt(0));
  }

  @Test public void offlineRetry() throws Exception {
    NetworkInfo on = net(null);
    ArticlesListActivity a = list();
    assertEquals(View.VISIBLE, a.retryLayout.getVisibility());
    a.findViewById(R.id.articles_retry).performClick();
    // Gives the first retry time to run while still offline, so the still-no-internet message can
    // appear.
    run(300);
    until(() -> texts(a).contains(a.getString(R.string.still_no_internet)));
    // Restores the original network, so the second retry loads, hides the retry layout and shows
    // the titles.
    net(on);
    a.findViewById(R.id.articles_retry).performClick();
    run(300);
    assertEquals(View.GONE, a.retryLayout.getVisibility());
    assertTrue(texts(a).contains(H));
    a.findViewById(R.id.articles_back).performClick();
    assertTrue(a.isFinishing());
  }

  @Test public void tapOpensDetail() throws Exception {
    MainActivity.articleOpenCount = 3;
    ArticlesListActivity a = list();
    DetailArticleActivity d = row(a, 1);
    // Tapping row 1 must store that same article object as the current article.
    assertSame(MainActivity.articles.get(1), MainActivity.currentArticle);
    assertTrue(texts(d).startsWith("The four cardinal virtues\nWisdom, courage"));
    assertTrue(texts(d).contains("Stand-in ad"));
    // One opened detail raises the preset count from 3 to 4.
    assertEquals(4, MainActivity.articleOpenCount);
    // The full-screen toast flag is still unset after the first detail (count 4) and is set after
    // the second (count 5).
    assertFalse(a.preferences.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", false));
    row(a, 2);
    assertTrue(a.preferences.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", false));
  }

  @Test public void sourceOpensBrowser() throws Exception {
    ArticleSourceActivity s = tap(row(list(), 0).findViewById(R.id.article_detail_source), ArticleSourceActivity.class);
    assertTrue(texts(s).contains("https://en.wikipedia.org/wiki/Dichotomy_of_control"));
    s.findViewById(R.id.article_source_open).performClick();
    Intent i = nextStarted();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("https://en.wikipedia.org/wiki/Dichotomy_of_control", i.getDataString());
  }

  @Test public void storiesPage() throws Exception {
    String s = "";
    // Builds seven stories s1 to s7 with ids 1 to 7; each entry starts with a comma, and
    // substring(1) strips the leading one.
    for (int i = 1; i <= 7; i++) s += ",\"s" + i + "\":{\"id\":" + i + ",\"header\":\"H" + i + "\",\"body\":\"B" + i + "\"}";
    data("{\"stories\":{" + s.substring(1) + "}}");
    main = start(MainActivity.class, null);
    // Only five of the seven stories show on first load. One more click adds the remaining two,
    // and a further click leaves the count at 7 with s7 as the last visible quote.
    assertEquals(5, stories());
    // Shown by hand so the test can check that paging dismisses it.
    main.progressDialog.show();
    more();
    assertEquals(7, stories());
    assertTrue(texts(main).contains("H5\nB5\nH6\nB6\nH7\nB7\n"));
    assertFalse(main.progressDialog.isShowing());
    more();
    assertEquals(7, stories());
    assertEquals("s7", MainActivity.lastVisibleQuote.getId());
  }

  @Test public void emptyCollection() throws Exception {
    data("{}");
    ArticlesListActivity a = list();
    assertEquals(0, a.recyclerView.getAdapter().getItemCount());
    assertFalse(a.progressDialog.isShowing());
    assertEquals(View.GONE, a.retryLayout.getVisibility());
    main = start(MainActivity.class, null);
    // An empty document leaves storyList null rather than an empty list.
    assertNull(MainActivity.storyList);
    assertEquals(0, stories());
  }

  @Test public void failedTask() throws Exception {
    // An unreadable path makes the load fail: articles stays null, the dialog is dismissed and the
    // retry layout shows.
    System.setProperty("stoic.firestore.file", "/nonexistent/fs.json");
    ArticlesListActivity a = list();
    assertNull(MainActivity.articles);
    assertFalse(a.progressDialog.isShowing());
    assertEquals(View.VISIBLE, a.retryLayout.getVisibility());
    main = start(MainActivity.class, null);
    assertNull(MainActivity.storyList);
    // Supplies valid data with a single story after the failure; paging must still dismiss the
    // progress dialog.
    data("{\"stories\":{\"s1\":{\"id\":\"x\"}}}");
    main.progressDialog.show();
    more();
    assertFalse(main.progressDialog.isShowing());
  }

  @Test public void missingIdOpensFirst() throws Exception {
    ArticlesListActivity a = list();
    // The tapped row still shows the original first article, which this two-element list no longer
    // holds; the current article becomes the list's first element, whose id is 3.
    MainActivity.articles = new ArrayList<>(MainActivity.articles.subList(2, 4));
    row(a, 0);
    assertSame(MainActivity.articles.get(0), MainActivity.currentArticle);
    assertEquals(3, MainActivity.currentArticle.getId());
  }
}
