/*
 * Single-method contract; UriDataLoader adapts it to the loaders package's factory type.
 */
package loader;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/** Makes the fetcher for a local Uri (Glide's UriLoader.LocalUriFetcherFactory). */
public interface UriFetcherFactory {
    DataFetcher buildFetcher(Uri data);
}
