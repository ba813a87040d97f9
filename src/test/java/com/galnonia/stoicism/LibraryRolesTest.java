/*
 * Checks the roles taken by the MultiCallback and CallbackDispatcher wrappers. Each is built with
 * an integer and usually a target, and the tests call whatever methods that combination serves.
 * The cases cover stream encoding with a pooled byte buffer, a buffer free list, a nested
 * migration map, profile-install results, data fetchers and loaders, layout bound callbacks, menu
 * presenter callbacks, a map-entry visitor, a provider, a thread factory and reflective click
 * handlers. load() drives a DataFetcher synchronously and turns its result into an ISO-8859-1
 * string, so contents compare byte for byte.
 */
package com.galnonia.stoicism;

import static android.view.View.MeasureSpec.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.*;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.diskcache.MultiCallback;
import app.ui.CallbackDispatcher;
import app.ui.ClickActionListener;
import buffers.PooledBuffer;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.galnonia.stoicism.activities.DetailActivity;
import com.sun.net.httpserver.HttpServer;
import config.SourceConfig;
import di.ComponentHolder;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import loader.LoaderRegistry;
import menu.*;
import menuview.OverflowPresenter;
import migration.SchemaMigration;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import recycler.ListLayoutManager;
import storage.EntryKey;
import threads.WorkerThreadFactory;
import timing.Clock;
import widget.PopupMenuHost;
import work.WorkComponent;

public class LibraryRolesTest extends AppRobolectric {
  @Test public void encode() throws Exception {
    LruArrayPool pool = new LruArrayPool();
    // 150000 bytes take three passes through the 65536-byte buffer (two passes hold 131072), so
    // the copy loop repeats.
    byte[] buf = new byte[65536], data = new byte[150000];
    new Random(1).nextBytes(data);
    pool.put(buf);
    MultiCallback enc = new MultiCallback(0, pool);
    File f = new File(app.getCacheDir(), "enc");
    assertTrue(enc.encode(new ByteArrayInputStream(data), f, null));
    assertArrayEquals(data, Files.readAllBytes(f.toPath()));
    // The pooled buffer comes back to the pool both after success and after the directory target
    // makes encode return false.
    assertSame(buf, pool.get(65536, byte[].class));
    pool.put(buf);
    assertFalse(enc.encode(new ByteArrayInputStream(data), app.getCacheDir(), null));
    assertSame(buf, pool.get(65536, byte[].class));
  }

  @Test public void bufferPool() {
    MultiCallback pool = new MultiCallback(0);
    PooledBuffer a = pool.acquireBuffer();
    pool.releaseBuffer(a);
    assertSame(a, pool.acquireBuffer());
    PooledBuffer[] b = new PooledBuffer[12];
    // Twelve buffers are released, yet only the first ten come back, in release order; the next
    // acquire yields a buffer not in b, so the list kept at most ten.
    for (int i = 0; i < 12; i++) pool.releaseBuffer(b[i] = new PooledBuffer());
    for (int i = 0; i < 10; i++) assertSame(b[i], pool.acquireBuffer());
    assertFalse(Arrays.asList(b).contains(pool.acquireBuffer()));
  }

  @Test public void migrations() {
    MultiCallback c = new MultiCallback(18);
    SchemaMigration m13 = new SchemaMigration(1, 3), m12 = new SchemaMigration(1, 2),
        m23 = new SchemaMigration(2, 3), m12b = new SchemaMigration(1, 2);
    c.addMigrations(m13, m12, m23);
    c.addMigrations(m12b);
    Map<?, Map<?, ?>> map = (Map) c.target;
    // Migrations are keyed by start and then end version; m12b replaces m12 for 1 to 2, and the
    // inner keys read 2 then 3 even though 1 to 3 was added first.
    assertEquals(Map.of(1, Map.of(2, m12b, 3, m13), 2, Map.of(3, m23)), map);
    assertEquals("[2, 3]", map.get(1).keySet().toString());
  }

  @Test public void installResult() {
    ProfileInstallReceiver r = new ProfileInstallReceiver();
    // The PendingResult is marked ordered, so setting a result code on the receiver is allowed.
    r.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
    MultiCallback d = new MultiCallback(0, r);
    d.onInstallResult(1, null);
    assertEquals(1, r.getResultCode());
    IOException e = new IOException();
    d.onInstallResult(7, e);
    assertEquals(7, r.getResultCode());
    List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("ProfileInstaller");
    // Code 1 logs RESULT_INSTALL_SUCCESS at DEBUG and code 7 logs RESULT_IO_EXCEPTION at ERROR
    // with the exception attached; both set the receiver's result code.
    assertEquals(List.of(Log.DEBUG + "RESULT_INSTALL_SUCCESS", Log.ERROR + "RESULT_IO_EXCEPTION"),
        List.of(l.get(0).type + l.get(0).msg, l.get(1).type + l.get(1).msg));
    assertSame(e, l.get(1).throwable);
  }

  @Test public void fetchersAndLoaders() throws Exception {
    File f = new File(app.getCacheDir(), "f");
    Files.write(f.toPath(), "stoa".getBytes());
    ContentResolver cr = app.getContentResolver();
    Uri u = Uri.fromFile(f);
    LoaderRegistry reg = new LoaderRegistry();
    // Gives the registry a Uri to AssetFileDescriptor loader that loaders built from reg may use.
    reg.append(Uri.class, AssetFileDescriptor.class, cd(0, cr));
    // The same four-byte file is read through a File, a Uri and the registered loader; the asset
    // and raw-resource fetchers are compared with bytes read directly.
    assertEquals("stoa", load(new MultiCallback(19).buildLoader(reg).fetcherFor(f)));
    assertEquals("stoa", load(new MultiCallback(21, cr).buildLoader(reg).fetcherFor(u)));
    assertEquals("stoa", load(cd(0, cr).build(reg).fetcherFor(u)));
    assertEquals(read(app.getAssets().open("db/schema.sql")),
        load(cd(23, app.getAssets()).build(reg).fetcherFor("file:///android_asset/db/schema.sql")));
    int id = R.drawable.author_placeholder;
    assertEquals(read(app.getResources().openRawResource(id)),
        load(cd(24, app.getResources()).build(reg).fetcherFor(id)));
    // Port 0 lets the local server pick a free port, and finally stops it.
    HttpServer s = server.LocalServer.start(0);
    try {
      String json = load(new MultiCallback(22).buildLoader(reg).fetcherFor("http://127.0.0.1:" + s.getAddress().getPort() + "/videos.json"));
      assertTrue(json, json.contains("\"v1\""));
    } finally {
      s.stop(0);
    }
  }

  @Test public void boundsCallbacks() {
    RecyclerView rv = new RecyclerView(app);
    ListLayoutManager lm = new ListLayoutManager(app);
    rv.setLayoutManager(lm);
    rv.setPadding(10, 0, 20, 0);
    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
      public void getItemOffsets(Rect r, View v, RecyclerView p, RecyclerView.State s) { r.set(8, 0, 6, 0); }
    });
    rv.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
      public ViewHolder onCreateViewHolder(ViewGroup p, int t) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(100, 50);
        lp.setMargins(4, 0, 3, 0);
        View v = new View(app);
        v.setLayoutParams(lp);
        return new ViewHolder(v) {};
      }
      public void onBindViewHolder(ViewHolder h, int i) {}
      public int getItemCount() { return 3; }
    });
    rv.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(200, EXACTLY));
    rv.layout(0, 0, 1000, 200);
    CallbackDispatcher b = cd(0, lm);
    View c0 = b.getChildAt(0);
    // Parent start is the left padding 10, and parent end is 1000 minus right padding 20, giving
    // 980. Child 0 starts at 10 and ends at 10 + 8 + 4 + 100 + 3 + 6 = 131 (decoration, margin,
    // width, margin, decoration), where child 1 starts.
    assertEquals(List.of(10, 980, 10, 131, 131), List.of(b.getParentStart(), b.getParentEnd(),
        b.getChildStart(c0), b.getChildEnd(c0), b.getChildStart(b.getChildAt(1))));
  }

  @Test public void menusVisitorProviderPool() throws Exception {
    List<String> seen = new ArrayList<>();
    PresenterCallback rec = new PresenterCallback() {
      public void onCloseMenu(MenuModel m, boolean all) { seen.add("c" + (m instanceof SubMenuModel) + all); }
      public boolean onOpenSubMenu(MenuModel m) { seen.add("o"); return true; }
    };
    MenuModel root = new MenuModel();
    root.presenters.add(rec);
    SubMenuModel sub = new SubMenuModel(root, new RoboMenuItem(1));
    OverflowPresenter p = new OverflowPresenter();
    p.menu = root;
    p.callback = rec;
    CallbackDispatcher pc = cd(0, p);
    // Closing the submenu first closes its root with false through the root's presenters, then
    // passes the submenu and true to the callback. Opening the root returns false without a call,
    // and opening sub reaches the callback.
    pc.onCloseMenu(sub, true);
    assertFalse(pc.onOpenSubMenu(root));
    assertTrue(pc.onOpenSubMenu(sub));
    assertEquals(List.of("cfalsefalse", "ctruetrue", "o"), seen);
    p.callback = null;
    // With no callback, opening a submenu reports false.
    assertFalse(pc.onOpenSubMenu(sub));

    DetailActivity a = start(DetailActivity.class, new Intent().putExtra("STORY_DESCRIPTION", "Endure.").putExtra("STORY_AUTHOR", "Epictetus"));
    PopupMenuHost h = new PopupMenuHost();
    // Selecting copy_quote through this listener copies the quote and author but returns false.
    h.listener = cd(16, a);
    assertFalse(cd(0, h).onMenuItemSelected(null, new RoboMenuItem(R.id.copy_quote)));
    String clip = "" + ((ClipboardManager) app.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText();
    assertTrue(clip, clip.startsWith("Endure.") && clip.endsWith(" Epictetus"));

    List<Object> entries = new ArrayList<>();
    EntryKey k = new EntryKey();
    // The visitor appends the key and value as an immutable entry and returns null.
    assertNull(cd(0, entries).visitEntry(k, "v", null));
    assertEquals(List.of(new AbstractMap.SimpleImmutableEntry<>(k, "v")), entries);

    Clock clock = new Clock();
    CallbackDispatcher prov = cd(0, new ComponentHolder(new SourceConfig(), clock));
    // Each get builds a new WorkComponent that shares the Clock given to ComponentHolder.
    assertNotSame(prov.get(), prov.get());
    assertSame(clock, ((WorkComponent) prov.get()).clock);

    ExecutorService ex = (ExecutorService) new CallbackDispatcher(new WorkerThreadFactory()).target;
    // Tasks run on threads named WorkerThread; the executor is shut down afterwards.
    assertEquals("WorkerThread", ex.submit(() -> Thread.currentThread().getName()).get());
    ex.shutdown();
  }

  public static class Host extends ContextWrapper {
    View got;
    public Host(Context c) { super(c); }
    /**
     * The reflective lookup finds this public tap(View) on the context wrapped by the owner view's
     * ContextThemeWrapper.
     */
    public void tap(View v) { got = v; }
  }

  @Test public void clickActionKind0() {
    Host host = new Host(app);
    View owner = new View(new ContextThemeWrapper(host, 0)), clicked = new View(app);
    new ClickActionListener(owner, "tap").onClick(clicked);
    assertSame(clicked, host.got);
    // Once an id is set, the missing-method error ends with that id's entry name.
    owner.setId(R.id.copy_quote);
    try {
      new ClickActionListener(owner, "nope").onClick(owner);
      fail();
    } catch (IllegalStateException e) {
      String m = e.getMessage();
      assertTrue(m, m.startsWith("Could not find method nope(View)") && m.endsWith("with id 'copy_quote'"));
    }
  }

  private static CallbackDispatcher cd(int kind, Object target) {
    return new CallbackDispatcher(kind, target);
  }

  private static String load(DataFetcher f) throws Exception {
    Object[] got = new Object[1];
    f.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
      public void onDataReady(Object d) { got[0] = d; }
      public void onLoadFailed(Exception e) { got[0] = e; }
    });
    if (got[0] instanceof Exception) throw (Exception) got[0];
    // Left open: closing a ParcelFileDescriptor here needs --add-opens java.base/java.io.
    if (got[0] instanceof ParcelFileDescriptor) return read(new FileInputStream(((ParcelFileDescriptor) got[0]).getFileDescriptor()));
    String s = read((InputStream) got[0]);
    // cleanup runs only for stream results; descriptor results are read and left open.
    f.cleanup();
    return s;
  }

  private static String read(InputStream in) throws IOException {
    // ISO-8859-1 maps each byte to exactly one char, so binary content compares exactly.
    return new String(in.readAllBytes(), ISO_8859_1);
  }
}
