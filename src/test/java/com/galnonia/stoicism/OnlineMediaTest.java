/*
 * Drives the online photo search and the video list screens against a local HTTP server and checks
 * the lists, results and error handling they produce. Each test starts a fresh server and points
 * the photo and video URL system properties at it. Teardown stops the server and clears those
 * properties, so the screens always read their endpoints from them. The search helper opens the
 * photo list, types a query, clicks search and waits for loading to end before any assertion reads
 * the list. Several assertions read static state on MainActivity, such as the cached video JSON.
 */
package com.galnonia.stoicism;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.OnlinePhotosListActivity;
import com.galnonia.stoicism.activities.QuotePreviewActivity;
import com.galnonia.stoicism.activities.VideoListActivity;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OnlineMediaTest extends AppRobolectric {
  private HttpServer srv;

  @Before public void up() throws Exception {
    // Port 0 lets the system pick a free port, which the next line reads back to build the base
    // URL.
    srv = server.LocalServer.start(0);
    String base = "http://127.0.0.1:" + srv.getAddress().getPort();
    System.setProperty("stoic.photos.url", base + "/photos/search");
    System.setProperty("stoic.videos.url", base + "/videos.json");
  }

  @After public void down() {
    srv.stop(0);
    System.clearProperty("stoic.photos.url");
    System.clearProperty("stoic.videos.url");
  }

  private OnlinePhotosListActivity search(String q) throws Exception {
    OnlinePhotosListActivity a = start(OnlinePhotosListActivity.class, null);
    ((EditText) a.findViewById(R.id.photo_search_edittext)).setText(q);
    a.findViewById(R.id.photo_search_button).performClick();
    until(() -> !a.loading);
    // After loading ends, the extra run gives the RecyclerView time to lay out, because row()
    // needs a view holder at position 0.
    run(200);
    return a;
  }

  private View row(OnlinePhotosListActivity a, int id) {
    return a.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
  }

  @Test public void previewBackgroundPicksOnlinePhoto() throws Exception {
    QuotePreviewActivity p = start(QuotePreviewActivity.class, null);
    p.findViewById(R.id.preview_online_photo).performClick();
    Intent next = shadowOf(p).getNextStartedActivityForResult().intent;
    assertEquals(OnlinePhotosListActivity.class.getName(), next.getComponent().getClassName());
    OnlinePhotosListActivity a = search("sky");
    assertEquals(4, a.recyclerView.getAdapter().getItemCount());
    // A normal search leaves remainingRequests below 100. When the answer has no rate-limit
    // header, it holds 200 instead (see errorAnswers).
    assertTrue(a.remainingRequests < 100);
    row(a, R.id.online_photo_image).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Intent res = shadowOf(a).getResultIntent();
    assertEquals(a.photos.get(0).getImageUrl(), res.getStringExtra("ONLINE_IMAGE_URL"));
    assertTrue(a.isFinishing());
    // Hands the photo list's result back to the preview, which must then show its quote text.
    shadowOf(p).receiveResult(next, Activity.RESULT_OK, res);
    assertEquals(View.VISIBLE, p.findViewById(R.id.preview_text).getVisibility());
  }

  @Test public void creditsLinkAndClose() throws Exception {
    OnlinePhotosListActivity a = search("stone");
    row(a, R.id.online_photo_credit).performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    d.findViewById(R.id.photo_credit_link).performClick();
    assertEquals(a.photos.get(0).getPageUrl(), nextStarted().getDataString());
    // With the source set to "unsplash", the credit link opens the Unsplash home page with
    // referral parameters instead. Spaces in the app name become underscores, so an app named "A
    // B" gives utm_source=A_B.
    a.photoSource = "unsplash";
    d.findViewById(R.id.photo_credit_link).performClick();
    String name = a.getString(R.string.app_name).replace(" ", "_");
    assertEquals("https://unsplash.com/?utm_source=" + name + "&utm_medium=referral", nextStarted().getDataString());
    d.findViewById(R.id.photo_credit_close).performClick();
    assertFalse(d.isShowing());
  }

  // 4xx, no rate-limit header, a body that isn't JSON, no server
  @Test public void errorAnswers() throws Exception {
    // A 101-character query draws an error from the local server. It must surface as the
    // request-failed toast with the spinner hidden.
    OnlinePhotosListActivity a = search("x".repeat(101));
    assertEquals(a.getString(R.string.core_request_failed), ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, a.progressBar.getVisibility());
    HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    own.createContext("/", ex -> {
      byte[] b = (ex.getRequestURI().getQuery().contains("junk") ? "<html>" : "{\"totalHits\":1,\"hits\":[{\"id\":1}]}").getBytes();
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    own.start();
    try {
      // The search endpoint now points at a server that always answers 200. The plain query gets
      // one hit, and a query containing "junk" gets an HTML body that yields no photos.
      System.setProperty("stoic.photos.url", "http://127.0.0.1:" + own.getAddress().getPort() + "/");
      a = search("plain");
      assertEquals(200, a.remainingRequests);
      assertEquals(1, a.photos.size());
      a = search("junk");
      assertTrue(a.photos.isEmpty());
      assertEquals(View.GONE, a.progressBar.getVisibility());
    } finally {
      own.stop(0);
    }
    // With the main server stopped, the connection itself fails, and the spinner must still end up
    // hidden.
    srv.stop(0);
    assertEquals(View.GONE, search("sky").progressBar.getVisibility());
  }

  @Test public void dashboardVideosListed() throws Exception {
    MainActivity m = start(MainActivity.class, null);
    m.findViewById(R.id.entry_videos).performClick();
    Intent next = nextStarted();
    assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
    VideoListActivity v = start(VideoListActivity.class, next);
    // The download lands in the static MainActivity.videoJson, which the list is built from.
    until(() -> MainActivity.videoJson != null);
    run(200);
    assertEquals(4, v.recyclerView.getAdapter().getItemCount());
    assertTrue(texts(v).contains("The dichotomy of control"));
    assertEquals(View.GONE, v.progressLayout.getVisibility());
  }

  @Test public void failedVideoDownloadHidesProgress() throws Exception {
    // Stopping the server first makes the video download fail, so the progress layout hides with
    // no adapter set and nothing cached.
    srv.stop(0);
    VideoListActivity v = start(VideoListActivity.class, null);
    until(() -> v.progressLayout.getVisibility() == View.GONE);
    assertNull(v.recyclerView.getAdapter());
    assertNull(MainActivity.videoJson);
  }
}
