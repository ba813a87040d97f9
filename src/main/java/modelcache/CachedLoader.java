/*
 * Turns any model's string form into a GlideUrl and fetches it with Glide's HttpUrlFetcher.
 */
package modelcache;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import app.listeners.AdapterClickListener;
import loader.DataLoader;

/** Loads a URL over HTTP (Glide's HttpGlideUrlLoader). */
public final class CachedLoader implements DataLoader {
    public CachedLoader(AdapterClickListener helper) {
    }

    /**
     * Any object works if its toString is the URL; a null model throws NullPointerException, and
     * each call makes a new fetcher.
     */
    @Override
    public DataFetcher fetcherFor(Object model) {
        // 2500 ms is Glide's default HTTP timeout.
        return new HttpUrlFetcher(new GlideUrl(model.toString()), 2500);
    }
}
