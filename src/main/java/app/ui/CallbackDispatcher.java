/*
 * Bundles many unrelated callbacks into one class. Each instance carries a kind code and a target
 * object, and every callback casts the target to the type it needs, so an instance serves only the
 * callbacks that match its target; any other call throws ClassCastException. The kind picks the
 * branch only in onAdLoaded, build and handleMenuItem; elsewhere the target's type alone decides
 * what happens. Results flow back into the target: snapshot and database rows fill lists, ads are
 * placed into a detail screen or an adapter, menu taps copy, share or set wallpaper, and layout
 * queries read a list layout manager's bounds.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.ads.AdEventListener;
import com.google.android.gms.internal.ads.AdLoadTimingListener;
import com.google.android.gms.internal.ads.AdRequestHandler;
import com.google.android.gms.internal.ads.AdRequestListener;
import com.google.android.gms.internal.ads.AdsEnabledListener;
import com.google.android.gms.internal.ads.InternalAdRequest;
import com.galnonia.stoicism.R;
import com.galnonia.stoicism.activities.CategoryListActivity;
import com.galnonia.stoicism.activities.DetailActivity;
import com.galnonia.stoicism.activities.DetailArticleActivity;
import com.galnonia.stoicism.activities.MainActivity;
import com.galnonia.stoicism.activities.PictureQuotesListActivity;
import com.galnonia.stoicism.activities.QuotePreviewActivity;
import com.galnonia.stoicism.activities.VideoListActivity;
import com.galnonia.stoicism.activities.WallpaperActivity;
import com.galnonia.stoicism.models.AuthorType;
import com.galnonia.stoicism.models.ImageQuoteModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import adapters.ItemClickListener;
import adapters.QuotesAdapter;
import ads.BillingCallback;
import ads.NativeAdHolder;
import adreport.AdLoadTracker;
import adview.AdListenerBridge;
import app.listeners.CategoryListRunnable;
import config.SourceConfig;
import data.AuthorsCallback;
import database.ReadError;
import database.Snapshot;
import database.SnapshotListener;
import di.ComponentHolder;
import dialogs.ResultCallback;
import entries.EntryVisitor;
import loaders.AssetFetcherFactory;
import loaders.Loader;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ResourceLoader;
import loaders.UriFetcherFactory;
import loaders.UriLoader;
import mapper.ValueMapper;
import menu.MenuCallback;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;
import menuview.OverflowPresenter;
import node.KeyedNode;
import node.NodeWrapper;
import provider.ValueProvider;
import recycler.BoundsCallback;
import recycler.ListLayoutManager;
import storage.ContextStore;
import storage.EntryKey;
import threads.WorkerThreadFactory;
import timing.Clock;
import utils.AdHelper;
import utils.AppUtils;
import database.DatabaseCallback;
import utils.DataCallback;
import widget.PopupMenuHost;
import work.WorkComponent;

public final class CallbackDispatcher implements AdsEnabledListener, AdLoadTimingListener, AdRequestListener, EntryVisitor, PresenterCallback, MenuCallback, ValueProvider, BoundsCallback, DataCallback, BillingCallback, SnapshotListener, DatabaseCallback, ItemClickListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, ResultCallback {
    /**
     * Picks the branch in methods that serve more than one target type; fixed at construction.
     */
    public final int kind;
    /**
     * The object each callback acts on; its type must match the callback being called.
     */
    public Object target;

    @Override
    final public void onSnapshot(Snapshot snapshot) {
        Iterator iterator = snapshot.children.iterator();
        while(iterator.hasNext()) {
            KeyedNode child = (KeyedNode)iterator.next();
            String key = child.key.name;
            snapshot.reference.child(key);
            // Each child's value is mapped into an ImageQuoteModel, and children that map to null
            // are skipped.
            ImageQuoteModel model = ValueMapper.convert(NodeWrapper.wrap(child.value).node.getValue(), ImageQuoteModel.class);
            if (model != null) {
                PictureQuotesListActivity activity = (PictureQuotesListActivity)this.target;

                String favourite;
                // The favourite flag is stored as text: "1" if the saved preferences hold this
                // quote, else "0".
                if (activity.prefs.isFavourite(model)) {
                    favourite = "1";
                } else {
                    favourite = "0";
                }

                model.setFavourite(favourite);
                activity.quoteImages.add(model);
            }

        }
        PictureQuotesListActivity activity = (PictureQuotesListActivity)this.target;
        AppUtils.logEvent(activity.analytics, activity.logTag, "FIREBASE_DB", "FIREBASE_DB");
        // Runs after the loop even for an empty snapshot, so the screen moves on to its cached
        // quotes in that case too.
        activity.loadCachedQuotes();
    }

    @Override
    public void onCloseMenu(MenuModel closedMenu, boolean allMenusAreClosing) {
        // A closing submenu closes its whole root menu, passing false, before the presenter's own
        // callback hears of it.
        if (closedMenu instanceof SubMenuModel) {
            ((SubMenuModel) closedMenu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((OverflowPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(closedMenu, allMenusAreClosing);
        }
    }

    @Override
    public Object get() {
        ComponentHolder holder = (ComponentHolder)this.target;
        // Each call builds a new component from the holder's config and clock; nothing is cached.
        return new WorkComponent((SourceConfig) holder.config, (Clock) holder.clock);
    }

    @Override
    public void onAdsEnabled(boolean enabled) {
        AdEventListener listener = ((AdListenerBridge)this.target).listener;
        // The enabled flag is not read: the bridge's listener, when set, is notified for true and
        // false alike.
        if (listener != null) {
            listener.onAdEvent();
        }
    }

    /**
     * Reports elapsed milliseconds: a start of 1000 and a current time of 1350 reports 350.
     */
    @Override
    final public void onLoadSucceeded(int code, long startTime) {
        ((AdLoadTracker)this.target).reporter.onSuccess(code, (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        switch(kind) {
            case 17: {
                DetailArticleActivity activity = (DetailArticleActivity)this.target;
                // The ad is kept only while the screen is alive and not being recreated; otherwise
                // it is destroyed at once so it does not outlive the screen.
                if(!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                    NativeAdHolder previous = activity.nativeAd;
                    if(previous != null) {
                        // The previous ad is destroyed before being replaced, so only one stays
                        // held.
                        previous.destroy();
                    }

                    activity.nativeAd = ad;
                    FrameLayout container = activity.findViewById(R.id.native_ad_container);
                    // The card is inflated without attaching, then added after the container is
                    // emptied, so the container holds just this card.
                    CardView card = (CardView)activity.getLayoutInflater().inflate(R.layout.native_ad_card, container, false);
                    AdHelper.populateNativeAd(ad, card.findViewById(R.id.native_ad_view));
                    container.removeAllViews();
                    container.addView(card);
                    activity.findViewById(R.id.native_ad_container_layout).setVisibility(View.VISIBLE);
                } else {
                    ad.destroy();
                }

                break;
            }
            default: {
                QuotesAdapter adapter = (QuotesAdapter)this.target;
                // An adapter with no activity gets no ad; the ad is destroyed rather than stored.
                if(adapter.activity == null) {
                    ad.destroy();
                }
                else {
                    // The ad is kept in the adapter's list even when premium is active; only its
                    // placement into the items below is skipped.
                    adapter.nativeAds.add(ad);
                    if(!adapter.premium.isActive()) {
                        adapter.nativeAds.size();
                        if(adapter.nativeAds.size() > 0) {
                            // Ads are inserted at positions 4, 14, 24 and onward, each only while
                            // the list is longer than that position. Because each insert grows the
                            // list, 25 items and two ads end with ads at indices 4 and 14. With
                            // four or fewer items nothing is inserted, and once one ad is skipped,
                            // all later ones are skipped too. The ads of earlier calls are taken
                            // out first, so each ad stands in the list once.
                            adapter.items.removeAll(adapter.nativeAds);
                            int position = 4;
                            for (NativeAdHolder holder : (ArrayList<NativeAdHolder>) adapter.nativeAds) {
                                if(adapter.items.size() > position) {
                                    adapter.items.add(position, holder);
                                    position += 10;
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    final public void onDatabaseReady(SQLiteDatabase database) {
        ArrayList authors = new ArrayList();
        String idColumn = "ID";
        try {
            // Fetches a fixed set of author ids sorted by title; the callback receives one entry
            // per row found.
            Cursor cursor = database.rawQuery("select * from QUOTE_TYPE WHERE ID IN (424, 530, 532, 561, 591, 592, 593, 594, 595, 596) order by TITLE", null);
            if(cursor != null && cursor.moveToFirst()) {
                do {
                    // Column indexes are looked up on each row. A missing column gives -1, reading
                    // it throws, and the catch below logs that.
                    int idIndex = cursor.getColumnIndex(idColumn);
                    int titleIndex = cursor.getColumnIndex("TITLE");
                    int typeIndex = cursor.getColumnIndex("TYPE");
                    int professionIndex = cursor.getColumnIndex("PROFESSION");
                    AuthorType authorType = new AuthorType();
                    authorType.typeId = cursor.getInt(idIndex);
                    authorType.authorName = cursor.getString(titleIndex);
                    authorType.type = cursor.getString(typeIndex);
                    authorType.profession = cursor.getString(professionIndex);
                    authors.add(authorType);
                }
                while(cursor.moveToNext());
            }

            cursor.close();
        }
        catch(Exception e) {
            // Any exception is logged and swallowed. The callback below still runs, with the rows
            // read so far or an empty list.
            AppUtils.logException(e);
        }

        ((AuthorsCallback)this.target).onAuthorsLoaded(authors);
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menuModel, android.view.MenuItem item) {
        // The popup host's listener must itself be a CallbackDispatcher; its handleMenuItem does
        // the work.
        CallbackDispatcher listener = (CallbackDispatcher)((PopupMenuHost)this.target).listener;
        if(listener != null) {
            listener.handleMenuItem(item);
        }

        // Always reports the item as not handled, whether or not a listener ran.
        return false;
    }

    @Override
    public int getParentEnd() {
        ListLayoutManager manager = (ListLayoutManager)this.target;
        // The right edge inside padding: a width of 1080 with right padding 16 gives 1064.
        return manager.getWidth() - manager.getPaddingRight();
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher buildUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.StreamLocalUriFetcher(((ContentResolver)this.target), uri);
    }

    @Override
    public int getChildStart(View view) {
        // Outer left edge including decoration and margin: left 40, decoration 8 and margin 4 give
        // 28.
        return view.getLeft() - ((ListLayoutManager)this.target).getLeftDecorationWidth(view) - ((RecyclerView.LayoutParams)view.getLayoutParams()).leftMargin;
    }

    /**
     * Same elapsed-time rule as a success; the two middle arguments are passed as null and the
     * message is passed through.
     */
    @Override
    public void onLoadFailed(int code, long startTime, String message) {
        ((AdLoadTracker)this.target).reporter.onFailure(code, (System.currentTimeMillis() - startTime), null, null, message);
    }

    @Override
    public Loader build(LoaderRegistry registry) {
        // Kind 23 serves assets from the target AssetManager with this dispatcher as its fetcher
        // factory. Kind 24 serves resources through a loader the registry builds for Uri to
        // AssetFileDescriptor. Any other kind gives a Uri loader backed by this dispatcher.
        switch(kind) {
            case 23: {
                return new ResourceLoader(((AssetManager)this.target), 0, this);
            }
            case 24: {
                Loader loader = registry.build(Uri.class, AssetFileDescriptor.class);
                return new ResourceLoader((Resources)this.target, loader);
            }
            default: {
                return new UriLoader(this);
            }
        }
    }

    @Override
    public void onAdRequest(InternalAdRequest request) {
        ((AdRequestHandler)this.target).handleRequest(request);
    }

    @Override
    final public void onCancelled(ReadError error) {
        // A cancelled read falls back to the cached quotes, the same final step as a successful
        // snapshot.
        error.toException().toString();
        ((PictureQuotesListActivity)this.target).loadCachedQuotes();
    }

    @Override
    public void onMenuModeChange(MenuModel menuModel) {
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher buildAssetFetcher(AssetManager assets, String path) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(assets, path);
    }

    /**
     * Appends each visited key and value to the target list as an immutable pair. The third
     * argument is not read, and null is returned.
     */
    @Override
    public Object visitEntry(EntryKey key, Object value, Object unused) {
        ((List)this.target).add(new AbstractMap.SimpleImmutableEntry(key, value));
        return null;
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel subMenu) {
        OverflowPresenter presenter = (OverflowPresenter)this.target;
        // Opening the presenter's own top menu is refused.
        if (subMenu == presenter.menu) {
            return false;
        }
        ((SubMenuModel) subMenu).item.getClass();
        PresenterCallback callback = presenter.callback;
        // With no callback set, the submenu is not opened.
        return callback != null ? callback.onOpenSubMenu(subMenu) : false;
    }

    @Override
    public void onItemClick(View view, int position, String url) {
        WallpaperActivity activity = (WallpaperActivity)this.target;
        // Tap feedback and the ad reset run before the result is set and the screen is finished.
        AppUtils.onSelect(activity.context);
        AdHelper.reset();
        Intent intent = new Intent();
        intent.putExtra("WALLPAPER_POSITION", position);
        intent.putExtra("ONLINE_IMAGE_URL", "");
        // The result carries the position and an empty image URL.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Position 0 logs GALLERY, 1 logs PLAIN_COLOUR and any other position PREDEFINED_BG. The
        // log runs after finish(), which only schedules the close.
        String choice = position == 0 ? "GALLERY" : position == 1 ? "PLAIN_COLOUR" : "PREDEFINED_BG";
        AppUtils.logEvent(activity.analytics, activity.logTag, "CHOOSE_BG", choice);
    }

    @Override
    public View getChildAt(int i) {
        return ((ListLayoutManager)this.target).getChildAt(i);
    }

    @Override
    public int getParentStart() {
        return ((ListLayoutManager)this.target).getPaddingLeft();
    }

    @Override
    public int getChildEnd(View view) {
        // Mirror of getChildStart: right 200, decoration 8 and margin 4 give 212.
        return view.getRight() + ((ListLayoutManager)this.target).getRightDecorationWidth(view) + ((RecyclerView.LayoutParams)view.getLayoutParams()).rightMargin;
    }

    public void onDownloaded(byte[] data) {
        VideoListActivity activity = (VideoListActivity)this.target;
        if(data != null) {
            // Decodes with the platform default charset; the same text is then shared through a
            // static field.
            String content = new String(data);
            activity.parseVideos(content);
            activity.showVideos();
            MainActivity.videoJson = content;
        }
        else {
            // A null download only hides the progress view, and no list is shown.
            AppUtils.hideProgress(activity.progressLayout);
        }
    }

    @Override
    public void onData(byte[] data) {
        onDownloaded(data);
    }

    @Override
    public void onResult(boolean result) {
        // Only a false result (the banner failed) fills the container with the screen's own ad.
        if (!result) {
            CategoryListActivity activity = ((CategoryListRunnable)this.target).activity;
            activity.showAd(activity.adContainer);
        }
    }

    public CallbackDispatcher(WorkerThreadFactory threadFactory) {
        super();
        this.kind = 28;
        // Unbounded cached pool: there are no core threads, idle threads end after 60 seconds, and
        // the SynchronousQueue holds no tasks, so each task goes straight to a free thread or a
        // new one.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    public CallbackDispatcher(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public CallbackDispatcher(Context context) {
        super();
        this.kind = 10;
        this.target = new ContextStore(context);
    }

    public CallbackDispatcher(int kind) {
        super();
        this.kind = kind;
        // Target stays null for every kind here; kind 29 only sets it explicitly.
        switch(kind) {
            case 29: {
                this.target = null;
                break;
            }
            default: {
                return;
            }
        }
    }

    public void handleMenuItem(MenuItem item){
        // Kind 16 handles the text-quote detail menu (copy or share); any other kind treats the
        // target as a preview screen.
        switch (kind) {
            case 16: {
                DetailActivity activity = (DetailActivity) this.target;
                AppUtils.onTap(activity.context);
                int itemId = item.getItemId();
                String action = "";
                if (itemId == R.id.copy_quote) {
                    try {
                        // Uses the shared quote list at the screen's position when that list has
                        // entries, else the author and description held by the screen.
                        ArrayList quotes = MainActivity.quotes;
                        String author;
                        String description;
                        if (quotes != null && quotes.size() > 0) {
                            author = String.valueOf(MainActivity.quotes.get(activity.position).getAuthor());
                            description = MainActivity.quotes.get(activity.position).getDescription();
                        } else {
                            author = activity.author;
                            description = activity.description;
                        }

                        String text = AppUtils.formatText(description);
                        // An author with at least two non-space characters is appended after a
                        // blank line and the quote_by text, e.g. "AB" gives text + "\n\n" +
                        // quote_by + " AB". A shorter author is appended as is.
                        String signature = author != null && author.trim().length() > 1
                                ? "\n\n" + activity.getResources().getString(R.string.quote_by) + " " + author : author;

                        ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", text + signature));
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, activity.appContext, activity.rootView, activity.getResources().getString(R.string.quote_copied));
                    } catch (Exception e) {
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, activity.appContext, activity.rootView, activity.getResources().getString(R.string.something_went_wrong));
                        AppUtils.logException(e);
                    }
                    // Set after the try, so the event is logged even when copying failed.
                    action = "COPY_TEXT";
                } else if (itemId == R.id.share_quote) {
                    try {
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, activity.appContext, activity.rootView, activity.getResources().getString(R.string.sharing_quote));
                        ArrayList quotes = MainActivity.quotes;
                        String author;
                        String description;
                        if (quotes != null && quotes.size() > 0) {
                            author = String.valueOf(MainActivity.quotes.get(activity.position).getAuthor());
                            description = MainActivity.quotes.get(activity.position).getDescription();
                        } else {
                            author = activity.author;
                            description = activity.description;
                        }

                        String text = AppUtils.formatText(description);
                        String signature = author != null && author.trim().length() > 1
                                ? "\n\n" + activity.getResources().getString(R.string.quote_by) + " " + author : author;

                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", text + signature);
                        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_via)));
                    } catch (Exception e) {
                        AppUtils.showMessage(Snackbar.LENGTH_SHORT, activity.appContext, activity.rootView, activity.getResources().getString(R.string.something_went_wrong));
                        AppUtils.logException(e);
                    }
                    action = "SHARE_TEXT";
                }
                // Only the two known items log an event; any other id leaves action empty.
                if (!action.isEmpty()) {
                    AppUtils.logEvent(activity.analytics, activity.logTag, "DETAIL_TEXT_QUOTE", action);
                }
                return;
            }
            default: {
                QuotePreviewActivity activity = (QuotePreviewActivity) target;
                String action = "";
                AppUtils.onTap(activity.context);
                switch (item.getItemId()) {
                    case R.id.as_wallpaper:
                        QuotePreviewActivity.setWallpaper(activity, "home");
                        action = "SET_AS_HOMESCREEN";
                        break;
                    case R.id.as_lockscreen:
                        QuotePreviewActivity.setWallpaper(activity, "lock");
                        action = "SET_AS_LOCKSCREEN";
                        break;
                }

                // Items other than the two wallpaper targets still give tap feedback but log
                // nothing.
                if (!action.isEmpty())
                    AppUtils.logEvent(activity.analytics, activity.logTag, "PREVIEW_SCREEN", action);
            }
        }
    }
}
