/*
 * One Loader with two modes, chosen by constructor. Asset Uris go to an AssetFetcherFactory along
 * with their asset path. Resource ids become android.resource Uris handed to a wrapped Uri loader.
 * source and delegate are stored as Object and cast back in fetcherFor according to kind.
 */
package loaders;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Kind 0 loads a "file:///android_asset/..." Uri from the AssetManager (Glide's AssetUriLoader);
 * kind 1 loads a resource id through a Uri loader (Glide's ResourceLoader).
 */
public final class ResourceLoader implements Loader {
    public final int kind;
    public final Object source;
    public final Object delegate;

    public ResourceLoader(AssetManager assets, int kind, AssetFetcherFactory factory) {
        this.kind = kind;
        this.source = assets;
        this.delegate = factory;
    }

    public ResourceLoader(Resources resources, Loader uriLoader) {
        this.kind = 1;
        this.source = resources;
        this.delegate = uriLoader;
    }

    @Override
    public DataFetcher fetcherFor(Object model) {
        switch (kind) {
            case 0:
                // The path follows the 22 characters of "file:///android_asset/".
                return ((AssetFetcherFactory) delegate).buildAssetFetcher((AssetManager) source, model.toString().substring(22));
            default:
                Resources resources = (Resources) source;
                int id = (Integer) model;
                Uri uri = Uri.parse("android.resource://" + resources.getResourcePackageName(id) + '/'
                        + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
                return ((Loader) delegate).fetcherFor(uri);
        }
    }
}
