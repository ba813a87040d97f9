/*
 * Exercises the picture quote screens (the tagged list, favourites, the older all-images screen
 * and the single-image detail), with images served by a local HTTP server. Quote data comes from a
 * JSON file named by the stoic.rtdb.file property, from the saved preference
 * KEY_QUOTE_IMAGES_DATA, or from static fields on MainActivity. The tests check which of these
 * sources each screen uses. Tags arrive as "Label@set" pairs, where the part after @ picks the
 * quote set. Ad flags, the open count and the set names are static, so teardown restores them and
 * clears the system properties to keep one test from steering the next.
 */
package com.galnonia.stoicism;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adapters.PictureQuoteViewHolder;
import android.app.Dialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import app.diskcache.MultiCallback;
import app.listeners.PictureQuotesRunnable;
import callbacks.DetailQuoteRunnable;
import com.galnonia.stoicism.activities.*;
import com.galnonia.stoicism.models.ImageQuoteModel;
import com.galnonia.stoicism.utils.ImageUtils;
import com.google.android.material.chip.Chip;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.robolectric.shadows.*;
import utils.*;

public class PictureQuotesTest extends AppRobolectric {
  /**
   * Quote data holding a single quote, id 3, whose image file is quote-3.png.
   */
  static final String Q3 = "{\"quotes\":{\"q\":{\"id\":3,\"p\":\"quote-3.png\"}}}";
  HttpServer srv;

  @Before public void up() throws Exception {
    srv = server.LocalServer.start(0);
    System.setProperty("stoic.image.base", "http://127.0.0.1:" + srv.getAddress().getPort() + "/images/");
    // Three tag chips, each label followed by the set it loads: All reads quotes, Courage reads
    // courage and Latest reads latest.
    MainActivity.pictureQuoteTags = "All@quotes,Courage@courage,Latest@latest";
  }
  @After public void down() {
    srv.stop(0);
    for (String p : new String[] {"image.base", "rtdb.file", "server.dir"}) System.clearProperty("stoic." + p);
    AdHelper.loadNewBanner = false; AdHelper.sharedBanner = null; MainActivity.openCount = 0;
    // Restores the default set names, which olderScreen narrows to courage.
    ImageUtils.quoteSetNames = "quotes,latest";
  }
  PictureQuotesListActivity pq(String tag) throws Exception {
    return list("Picture Quotes", tag);
  }
  PictureQuotesListActivity list(String cat, String tag) throws Exception {
    return start(PictureQuotesListActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", cat).putExtra("SELECTED_TAG", tag));
  }
  AllQuotesImagesActivity older(String cat) throws Exception {
    return start(AllQuotesImagesActivity.class, new Intent().putExtra("MAIN_CATEGORY_NAME", cat));
  }
  static PictureQuoteViewHolder row(PictureQuotesListActivity a) {
    return (PictureQuoteViewHolder) a.quotesRecycler.findViewHolderForAdapterPosition(0);
  }
  /** The MediaStore entry at uri holds a picture. */
  boolean isImage(android.net.Uri uri) throws Exception {
    // Decoding to a non-null bitmap proves that the shared or saved MediaStore entry holds real
    // image bytes, not just a row.
    try (var in = app.getContentResolver().openInputStream(uri)) { return android.graphics.BitmapFactory.decodeStream(in) != null; }
  }
  static Set<Object> ids(List<?> l) {
    Set<Object> s = new HashSet<>();
    for (Object m : l) s.add(((ImageQuoteModel) m).getId());
    return s;
  }
  PreferenceStore prefs() {
    return PreferenceStore.getInstance(app);
  }
  static void rtdb(String json) throws Exception {
    // Writes the JSON to a new temp file and points stoic.rtdb.file at it, so screens started
    // later in the same test read this data.
    System.setProperty("stoic.rtdb.file", Files.writeString(Files.createTempFile("db", ".json"), json).toString());
  }
  static ImageQuoteModel pic(int id) {
    ImageQuoteModel m = new ImageQuoteModel(); m.setId(id); m.setP("quote-3.png"); m.setA("Seneca");
    return m;
  }
  @Test public void seeAllListsTagSetAndCaches() throws Exception {
    // With a new banner requested and an open count of 2, the list builds its own AdManager
    // banner, which the test checks below.
    AdHelper.loadNewBanner = true; MainActivity.openCount = 2;
    var a = pq("All@quotes");
    until(() -> row(a) != null && row(a).image.getDrawable() != null);
    assertEquals(Set.of(1, 2, 3, 4), ids(a.quoteAdapter.items));
    assertEquals(GONE, row(a).retryButton.getVisibility());
    assertTrue(((Chip) a.tagChipGroup.getChildAt(0)).isChecked());
    assertEquals(1, a.quotesRecycler.getItemDecorationCount());
    assertTrue(a.adContainer.getChildAt(0) instanceof ads.AdManager);
    // The screen text is the title, the three chip labels and the full-screen hint, in that order.
    until(() -> texts(a).equals("Picture Quotes\nAll\nCourage\nLatest\n" + a.getString(R.string.full_screen_hint) + "\n"));
    String saved = MainActivity.sessionQuoteImagesJson;
    assertEquals(saved, a.prefs.getString("KEY_QUOTE_IMAGES_DATA", null));
    a.tagChipGroup.getChildAt(1).performClick();
    until(() -> Set.of(7, 8).equals(ids(a.quoteAdapter.items)));
    // Switching to the Courage chip loads ids 7 and 8 without replacing the session payload saved
    // for the All set.
    assertSame(saved, MainActivity.sessionQuoteImagesJson);
    AdHelper.sharedBanner = new AdView(app);
    // Reporting a failed load for the list's banner must swap the shared banner into the ad
    // container.
    new MultiCallback(15, new PictureQuotesRunnable(a, 1)).onResult(false);
    assertSame(AdHelper.sharedBanner, a.adContainer.getChildAt(0));
    rtdb(Q3);
    MainActivity.isAdFree = true;
    // The rtdb file now holds only id 3, yet the list still shows ids 1 to 4, so the payload saved
    // on the first visit takes precedence. Ad-free mode leaves the ad container empty.
    var b = pq("All@quotes");
    until(() -> b.quoteAdapter != null);
    assertEquals(0, b.adContainer.getChildCount());
    assertEquals(Set.of(1, 2, 3, 4), ids(b.quoteAdapter.items));
    ViewGroup bar = b.findViewById(R.id.picture_quotes_toolbar);
    // Clicking the toolbar's image buttons, the navigation button among them, must finish the
    // screen.
    for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
    assertTrue(b.isFinishing());
  }
  @Test public void favourites() throws Exception {
    var a = list("Favourites", null);
    run(2000);
    assertEquals("Favourites\nNo favourite pictures yet\n", texts(a));
    // After 2 seconds, the empty-state image has moved up by 50.
    assertEquals(-50f, a.hintImage.getTranslationY(), 0);
    prefs().addFavourite(app, pic(9));
    var b = list("Favourites", null);
    until(() -> b.quoteAdapter != null);
    assertEquals(Set.of(9), ids(b.quoteAdapter.items));
    // Once a favourite exists, the empty-state text is gone and only the title remains.
    assertEquals("Favourites\n", texts(b));
  }
  @Test public void tapOpensFullImage() throws Exception {
    var a = pq("Latest@latest");
    until(() -> row(a) != null);
    row(a).image.performClick();
    // The loading dialog shows first. The full image dialog is the next one to appear, with an
    // ImageView as the first child of its content.
    until(() -> ShadowDialog.getLatestDialog() != a.loadingDialog);
    Dialog d = ShadowDialog.getLatestDialog();
    ImageView v = (ImageView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    assertNotNull(v.getDrawable());
    assertFalse(a.loadingDialog.isShowing());
    // Opening the full image records that the full-screen hint toast has been shown.
    assertTrue(a.prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false));
    v.performClick();
    assertFalse(d.isShowing());
  }
  @Test public void offlineUntilRetry() throws Exception {
    var cm = (ConnectivityManager) app.getSystemService("connectivity");
    var on = cm.getActiveNetworkInfo();
    // With no active network, the list shows the no-internet view and hides the tag chips.
    shadowOf(cm).setActiveNetworkInfo(null);
    var a = pq("All@quotes");
    View retry = a.findViewById(R.id.btnNoData);
    assertEquals(GONE, a.tagChipGroup.getVisibility());
    // Retrying while still offline only changes the message.
    retry.performClick();
    until(() -> texts(a).endsWith("Retry\nStill no internet connection\n"));
    shadowOf(cm).setActiveNetworkInfo(on);
    retry.performClick();
    until(() -> a.quoteAdapter != null);
    // Once the network is back, the same retry button loads the four quotes of the All set.
    assertEquals(4, a.quoteAdapter.getItemCount());
    assertEquals(GONE, a.noInternetView.getVisibility());
    assertEquals(VISIBLE, a.tagChipGroup.getVisibility());
  }
  @Test public void olderScreen() throws Exception {
    // Limits the older screen to the courage set, so it loads ids 7 and 8 into the static
    // MainActivity.pictureQuotes.
    ImageUtils.quoteSetNames = "courage";
    var a = older("Picture Quotes");
    RecyclerView r = a.findViewById(R.id.recycler_allquoteimages_list_view);
    until(() -> r.getChildCount() == 2);
    assertEquals(Set.of(7, 8), ids(MainActivity.pictureQuotes));
    assertEquals(MainActivity.quoteImagesJson, prefs().getString("KEY_QUOTE_IMAGES_DATA", null));
    View row = r.getChildAt(0);
    ImageView fav = row.findViewById(R.id.detail_row_image_favourite);
    // Each bookmark tap toggles the favourite. The first tap turns the icon on and stores one
    // favourite, and the second turns it off and leaves none.
    for (int icon : new int[] {R.drawable.ic_favourite_on, R.drawable.ic_favourite_off}) {
      row.findViewById(R.id.bookmark_layout).performClick();
      assertEquals(icon, shadowOf(fav.getDrawable()).getCreatedFromResId());
      assertEquals(icon == R.drawable.ic_favourite_on ? 1 : 0, prefs().getFavourites().size());
    }
    row.findViewById(R.id.share_layout).performClick();
    // Share and download both ask for storage permission, using request codes 111 and 222, which
    // later route each result back to the right action.
    assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
    row.findViewById(R.id.download_layout).performClick();
    var asked = shadowOf(a).getLastRequestedPermission();
    assertEquals(222, asked.requestCode);
    // One denied grant in the result stops the download, and no new permission request is made.
    a.onRequestPermissionsResult(222, a.storagePermissions, new int[] {0, -1});
    assertSame(asked, shadowOf(a).getLastRequestedPermission());
    shadowOf(app).grantPermissions(a.storagePermissions);
    // Drains the intents started so far, so the next one read is the share chooser.
    while (nextStarted() != null) { }
    a.onRequestPermissionsResult(111, a.storagePermissions, new int[] {0, 0});
    until(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    // Sharing first stores the image in MediaStore as entry 1. The chooser then wraps a send
    // intent whose stream is that entry.
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), shared);
    assertTrue(isImage(shared));
    a.onRequestPermissionsResult(222, a.storagePermissions, new int[] {0, 0});
    until(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
    // The download that follows becomes MediaStore entry 2.
    assertTrue(isImage(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
    row.performClick();
    Intent open = nextStarted();
    // Tapping the row opens the detail screen for its position, 0.
    assertEquals(0, open.getIntExtra("STORY_POS", -1));
    var q = start(QuoteImageDetailActivity.class, open);
    until(() -> ((ImageView) q.findViewById(R.id.quote_image_detail_image)).getDrawable() != null);
    prefs().addFavourite(app, pic(9));
    // The FAVOURITES category replaces the static list with the stored favourites (id 9) and shows
    // its own title.
    var f = older("FAVOURITES");
    until(() -> ids(MainActivity.pictureQuotes).equals(Set.of(9)));
    assertTrue(texts(f).startsWith("Favourite Picture Quotes\n"));
  }
  @Test public void dashboardPictureDetail() throws Exception {
    AdHelper.loadNewBanner = true;
    // The detail screen reads its quote from this static list at STORY_POS.
    MainActivity.pictureQuotes = new ArrayList<>(List.of(pic(3)));
    var d = start(DetailQuoteImageActivity.class, new Intent().putExtra("STORY_POS", 0)
        .putExtra("IS_FROM_NOTIFICATION", true).putExtra("SERVE_URL", AppUtils.getServeUrl("")));
    until(() -> ((ImageView) d.findViewById(R.id.detail_quote_image)).getDrawable() != null);
    assertTrue(texts(d).contains("Seneca\n"));
    assertTrue(d.adContainer.getChildAt(0) instanceof ads.AdManager);
    AdHelper.sharedBanner = new AdView(app);
    // As on the list screen, a failed banner load replaces the screen's own banner with the shared
    // one.
    new MultiCallback(11, new DetailQuoteRunnable(d)).onResult(false);
    assertSame(AdHelper.sharedBanner, d.adContainer.getChildAt(0));
    // When the screen was opened from a notification, going back starts the main screen.
    d.onBackPressed();
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    MainActivity.isAdFree = true;
    // Restarting with the same intent in ad-free mode leaves the ad container empty.
    assertEquals(0, start(DetailQuoteImageActivity.class, d.getIntent()).adContainer.getChildCount());
  }
  @Test public void missingSetFallsBack() throws Exception {
    rtdb(Q3);
    // The set "gone" is not in the rtdb data, so the list falls back to the quotes that are there,
    // here id 3.
    var a = pq("Gone@gone");
    until(() -> a.quoteAdapter != null);
    assertEquals(Set.of(3), ids(a.quoteAdapter.items));
    rtdb("{}");
    // With empty rtdb data and nothing saved, the list shows its nothing-found message and never
    // gets an adapter.
    var b = pq("Gone@gone");
    until(() -> texts(b).contains("Nothing found"));
    assertNull(b.quoteAdapter);
    // A saved payload is used when the rtdb data offers nothing, here a single quote with id 5.
    prefs().putString("KEY_QUOTE_IMAGES_DATA", "[{\"id\":5,\"p\":\"quote-5.png\"}]");
    var c = pq("Gone@gone");
    until(() -> c.quoteAdapter != null);
    assertEquals(Set.of(5), ids(c.quoteAdapter.items));
    // The older screen falls back to the same saved payload for the Random Quotes category.
    older("Random Quotes");
    until(() -> Set.of(5).equals(ids(MainActivity.pictureQuotes)));
  }
  @Test public void tagWithoutAt() throws Exception {
    // A tag without @ names no set, so nothing loads, no chips are built and only the title shows.
    var a = pq("Courage");
    run(2000);
    assertNull(a.quoteAdapter);
    assertEquals(0, a.tagChipGroup.getChildCount());
    assertEquals("Picture Quotes\n", texts(a));
  }
  @Test public void failedImageRetry() throws Exception {
    Path dir = Files.createDirectories(Files.createTempDirectory("srv").resolve("data/images"));
    // Points stoic.server.dir two levels above data/images, the folder where this test later
    // places image files.
    System.setProperty("stoic.server.dir", dir.getParent().getParent().toString());
    // The only quote points at x.png, which doesn't exist yet, so its image fails and the row
    // shows a retry button.
    rtdb("{\"s\":{\"q\":{\"id\":1,\"p\":\"x.png\"}}}");
    var a = pq("S@s");
    until(() -> row(a) != null && row(a).retryButton.getVisibility() == VISIBLE);
    row(a).image.performClick();
    until(() -> texts(a).contains("Something went wrong"));
    // Placing a real image at x.png lets the retry succeed, which hides the button and shows the
    // image.
    Files.copy(Paths.get("stubs/data/images/quote-7.png"), dir.resolve("x.png"));
    row(a).retryButton.performClick();
    until(() -> row(a).retryButton.getVisibility() == GONE && row(a).image.getDrawable() != null);
  }
}
