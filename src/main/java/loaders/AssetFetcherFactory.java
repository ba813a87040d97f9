/*
 * Used by ResourceLoader kind 0, which passes the path with the asset Uri prefix removed.
 */
package loaders;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

/** Makes the fetcher for an asset path (Glide's AssetUriLoader.AssetFetcherFactory). */
public interface AssetFetcherFactory {
    DataFetcher buildAssetFetcher(AssetManager assets, String path);
}
