/*
 * Covers the quote detail screen and the image preview built from it: copying and sharing text,
 * the swipe hint and banner fallback, bitmap capture, saving to the gallery, sharing as PNG,
 * storage-permission dialogs, setting the wallpaper and choosing a background. detail() opens
 * today's quote card on MainActivity with a given text and author and keeps the controller in dc;
 * preview() goes one step further through the preview button. The WM shadow replaces
 * WallpaperManager.setBitmap to record which flag was requested. menu() opens a popup and fires
 * its listener with a chosen item, and event() reads the newest analytics event as its name plus
 * EVENT value.
 */
package com.galnonia.stoicism;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.galnonia.stoicism.activities.*;
import com.galnonia.stoicism.models.Quote;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import utils.AdHelper;

@Config(shadows = DetailPreviewTest.WM.class)
public class DetailPreviewTest extends AppRobolectric {
  @Implements(WallpaperManager.class) public static class WM {
    static int flag;
    @Implementation protected int setBitmap(Bitmap b, Rect r, boolean a, int f) { flag = f; return 1; }
  }

  ActivityController<DetailActivity> dc;

  /**
   * Resets the banner gate that detailHintAndBanner turns on.
   */
  @After public void gates() { AdHelper.loadNewBanner = false; }

  DetailActivity detail(String q, String a) throws Exception {
    var m = start(MainActivity.class, null);
    until(() -> m.todayQuote != null);
    // Overwrites today's quote in place before tapping the card, so the detail receives exactly q
    // and a.
    m.todayQuote.setDescription(q);
    m.todayQuote.setAuthor(a);
    m.findViewById(R.id.today_quote_card).performClick();
    // Built through a kept controller rather than start, so previewFromDetail can destroy the
    // activity later.
    dc = Robolectric.buildActivity(DetailActivity.class, nextStarted()).setup();
    run(300);
    return dc.get();
  }

  void menu(View v, int id) throws Exception {
    v.performClick();
    PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
    // Calls the latest popup's item listener directly with the chosen item, without clicking
    // inside the popup.
    shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
    run(300);
  }

  String clip() {
    var c = ((ClipboardManager) app.getSystemService("clipboard")).getPrimaryClip();
    // Returns null when nothing has been copied, as detailWithoutExtras expects.
    return c == null ? null : c.getItemAt(0).getText().toString();
  }

  String event() {
    var e = FirebaseAnalytics.getInstance(app).events;
    // Reads only the newest event, so callers must check right after the action that logs it.
    var p = e.get(e.size() - 1);
    return p.first + " " + p.second.getString("EVENT");
  }

  static AdListener adListener(View ad) throws Exception {
    // Reads AdView's private listener field by reflection so a test can fire onAdFailedToLoad
    // itself.
    var f = AdView.class.getDeclaredField("listener");
    f.setAccessible(true);
    return (AdListener) f.get(ad);
  }

  QuotePreviewActivity preview() throws Exception {
    var d = detail("Waste no more time arguing what a good man should be.", "Marcus Aurelius");
    d.findViewById(R.id.detail_preview).performClick();
    // Lets 1.5 s of delayed work after the tap finish before the started intent is taken.
    run(1500);
    return start(QuotePreviewActivity.class, nextStarted());
  }

  @Test public void detailCopyShare() throws Exception {
    var d = detail("  Luck is what happens <br> when preparation meets opportunity. ", "Seneca");
    // The displayed text trims the outer spaces and turns <br> into a newline; copied and shared
    // text adds a blank line, a horizontal bar, two spaces and the author.
    String q = "Luck is what happens\nwhen preparation meets opportunity.", t = q + "\n\n―  Seneca";
    assertTrue(texts(d).startsWith(q + "\nSeneca\n"));
    assertEquals(View.VISIBLE, d.contentLayout.getVisibility());
    menu(d.findViewById(R.id.detail_more), R.id.copy_quote);
    assertEquals(t, clip());
    until(() -> texts(d).contains("Quote copied to the clipboard"));
    menu(d.findViewById(R.id.detail_more), R.id.share_quote);
    Intent c = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, c.getAction());
    assertEquals("Share via", c.getStringExtra(Intent.EXTRA_TITLE));
    assertEquals(t, ((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test public void detailHintAndBanner() throws Exception {
    Quote a = new Quote(), b = new Quote();
    a.setDescription("First");
    b.setDescription("Second");
    // With quotes set and no extras, the detail shows the first quote.
    MainActivity.quotes = new ArrayList<>(List.of(a, b));
    AdHelper.loadNewBanner = true;
    AdHelper.sharedBanner = new AdView(app);
    var d = start(DetailActivity.class, null);
    run(1500);
    until(() -> texts(d).contains("First\n") && texts(d).contains("Swipe to read the next quote"));
    assertTrue(d.hintShown);
    assertSame(d.adController, d.adContainer.getChildAt(0));
    // The full-screen flag is set while the detail's own banner loads; a load failure clears it
    // and swaps in AdHelper.sharedBanner.
    assertTrue(AdHelper.fullScreenAdShowing);
    adListener(d.adController).onAdFailedToLoad(null);
    assertFalse(AdHelper.fullScreenAdShowing);
    assertSame(AdHelper.sharedBanner, d.adContainer.getChildAt(0));
  }

  @Test public void previewFromDetail() throws Exception {
    var d = detail("The obstacle is the way.", "Marcus Aurelius");
    d.findViewById(R.id.detail_preview).performClick();
    // Action buttons are hidden while the quote view is captured and visible again once another
    // second has run.
    assertEquals(View.INVISIBLE, d.actionLayout.getVisibility());
    run(100);
    Intent i = nextStarted();
    assertEquals("TEXT_QUOTE", i.getStringExtra("FROM"));
    assertEquals(QuotePreviewActivity.class.getName(), i.getComponent().getClassName());
    // The preview text joins quote and author with a blank line, and the bitmap is as wide as the
    // quote view.
    assertEquals("The obstacle is the way.\n\nMarcus Aurelius", MainActivity.previewQuote);
    assertEquals(d.quoteView.getWidth(), MainActivity.previewBitmap.getWidth());
    run(1000);
    assertEquals(View.VISIBLE, d.actionLayout.getVisibility());
    d.progressDialog.show();
    // Destroying the detail must dismiss a progress dialog left showing.
    dc.destroy();
    assertFalse(d.progressDialog.isShowing());
  }

  @Test public void previewScreen() throws Exception {
    var q = preview();
    // The preview shows the very bitmap stored on MainActivity.
    assertSame(MainActivity.previewBitmap, ((BitmapDrawable) ((ImageView) q.findViewById(R.id.preview_image)).getDrawable()).getBitmap());
    assertEquals(View.VISIBLE, q.previewLayout.getVisibility());
    assertEquals(View.VISIBLE, q.adLayout.getVisibility());
    View ad = q.adLayout.getChildAt(0);
    adListener(ad).onAdFailedToLoad(null);
    // A failed ad load replaces the ad view with a new one.
    assertNotSame(ad, q.adLayout.getChildAt(0));
    q.findViewById(R.id.preview_back).performClick();
    assertTrue(q.isFinishing());
  }

  @Test public void saveToGallery() throws Exception {
    // With the engagement prompt on, a successful save ends with a RATING_TAP event and turns the
    // prompt off.
    MainActivity.engagementPromptEnabled = true;
    var q = preview();
    q.findViewById(R.id.preview_save).performClick();
    assertEquals(View.INVISIBLE, q.editLayout.getVisibility());
    // Saving hides the edit bar and writes an image file as wide as the preview layout.
    assertEquals(q.previewLayout.getWidth(), BitmapFactory.decodeFile(q.savedFile.getPath()).getWidth());
    run(1000);
    until(() -> texts(q).contains("Saved to the gallery"));
    // Only the saved file is handed to the media scanner.
    assertEquals(Set.of(q.savedFile.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    run(1100);
    assertEquals("RATING_TAP REVIEW_DONE", event());
    assertFalse(MainActivity.engagementPromptEnabled);
  }

  @Test public void shareFromPreview() throws Exception {
    var q = preview();
    q.findViewById(R.id.preview_share).performClick();
    Intent c = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, c.getAction());
    Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/png", send.getType());
    // The stream extra must be that exact content URI, and the image decoded from it has the
    // preview's width.
    assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    try (var in = q.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
      assertEquals(q.previewLayout.getWidth(), BitmapFactory.decodeStream(in).getWidth());
    }
  }

  @Test public void saveFails() throws Exception {
    var q = preview();
    File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pics.mkdirs();
    // A plain file named Stoicism in Pictures makes the save fail: the error appears, the edit bar
    // returns and nothing is scanned.
    new File(pics, "Stoicism").createNewFile();
    q.findViewById(R.id.preview_save).performClick();
    run(2000);
    until(() -> texts(q).contains("Something went wrong"));
    assertEquals(View.VISIBLE, q.editLayout.getVisibility());
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
  }

  @Test public void permissionDialog() throws Exception {
    var q = preview();
    for (int b : new int[] {R.id.storage_close, R.id.storage_cancel, R.id.storage_allow}) {
      // Each pass simulates a denied result (-1 is PERMISSION_DENIED) for request 23, checks that
      // the dialog appears, then checks that one of its three buttons closes it.
      q.onRequestPermissionsResult(23, new String[] {"w"}, new int[] {-1});
      assertTrue(q.permissionDialog.isShowing());
      q.permissionDialog.findViewById(b).performClick();
      assertFalse(q.permissionDialog.isShowing());
    }
    // After the allow button, an AlertDialog remains, and its positive button opens this app's
    // details settings.
    AlertDialog s = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(s.isShowing());
    s.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    run(100);
    Intent i = nextStarted();
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
    assertEquals(app.getPackageName(), i.getData().getSchemeSpecificPart());
  }

  @Test public void setWallpaper() throws Exception {
    var q = preview();
    WM.flag = 0;
    menu(q.findViewById(R.id.preview_set_as), R.id.as_wallpaper);
    // as_wallpaper requests FLAG_SYSTEM and as_lockscreen requests FLAG_LOCK.
    assertEquals(WallpaperManager.FLAG_SYSTEM, WM.flag);
    until(() -> texts(q).contains("Wallpaper set"));
    menu(q.findViewById(R.id.preview_set_as), R.id.as_lockscreen);
    assertEquals(WallpaperManager.FLAG_LOCK, WM.flag);
  }

  @Test public void backgroundAt015() throws Exception {
    var q = preview();
    // Indexed by grid position; only positions 0, 1 and 5 are exercised, so the empty entries are
    // never read.
    String[] logs = {"GALLERY", "PLAIN_COLOUR", "", "", "", "PREDEFINED_BG"};
    for (int p : new int[] {0, 1, 5}) {
      q.findViewById(R.id.preview_background).performClick();
      var r = shadowOf(q).getNextStartedActivityForResult();
      WallpaperActivity w = start(WallpaperActivity.class, r.intent);
      ((RecyclerView) w.findViewById(R.id.wallpaper_grid)).getChildAt(p).performClick();
      var data = shadowOf(w).getResultIntent();
      // Each pick must finish with RESULT_OK (-1), an empty online URL and the chosen position.
      assertTrue(w.isFinishing() && shadowOf(w).getResultCode() == -1 && data.getStringExtra("ONLINE_IMAGE_URL").isEmpty());
      assertEquals(p, data.getIntExtra("WALLPAPER_POSITION", -1));
      assertEquals("CHOOSE_BG " + logs[p], event());
      // Feeds the picker result back to the preview. Position 0 then asks for a gallery image
      // through ACTION_GET_CONTENT, while other positions set the drawable from
      // WallpaperActivity.BACKGROUNDS at that index.
      shadowOf(q).receiveResult(r.intent, -1, data);
      if (p == 0) {
        var g = shadowOf(q).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, g.intent.getAction());
        shadowOf(q).receiveResult(g.intent, -1, new Intent().setData(android.net.Uri.parse("content://media/1")));
        run(300);
      } else {
        ImageView v = q.findViewById(R.id.preview_image);
        assertEquals(WallpaperActivity.BACKGROUNDS[p], shadowOf(v.getDrawable()).getCreatedFromResId());
      }
      // Whichever background is chosen, the quote text stays on the preview.
      assertTrue(texts(q).contains(MainActivity.previewQuote));
    }
  }

  @Test public void detailWithoutExtras() throws Exception {
    var d = start(DetailActivity.class, null);
    // Without extras the detail shows empty quote and author lines, the two buttons and the error
    // text, and copying then leaves the clipboard empty.
    assertEquals("\n\nMake picture\nMore\nSomething went wrong, please try again\n", texts(d));
    menu(d.findViewById(R.id.detail_more), R.id.copy_quote);
    assertNull(clip());
  }

  @Test public void copyOneLetterAuthor() throws Exception {
    var d = detail("Know thyself.", "A");
    // A one-letter author is not displayed, and the copied text joins quote and author with no
    // separator.
    assertEquals(0, ((TextView) d.findViewById(R.id.detail_quote_author)).getText().length());
    menu(d.findViewById(R.id.detail_more), R.id.copy_quote);
    assertEquals("Know thyself.A", clip());
  }
}
