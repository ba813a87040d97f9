/*
 * Passes a Uri model straight to its factory, and is left open so UriDataLoader can extend it.
 */
package loaders;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/** Loads a Uri through the fetcher its factory makes (Glide's UriLoader). */
public class UriLoader implements Loader {
    public final UriFetcherFactory factory;

    public UriLoader(UriFetcherFactory factory) {
        this.factory = factory;
    }

    @Override
    public DataFetcher fetcherFor(Object model) {
        // A non-Uri model throws ClassCastException here.
        return factory.buildUriFetcher((Uri) model);
    }
}
