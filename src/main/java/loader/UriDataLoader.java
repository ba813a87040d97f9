/*
 * Bridges loader.UriFetcherFactory to loaders.UriLoader through a buildFetcher method reference.
 */
package loader;

import loaders.UriLoader;

/** A UriLoader over a loader.UriFetcherFactory. */
public final class UriDataLoader extends UriLoader implements DataLoader {
    public UriDataLoader(UriFetcherFactory factory) {
        super(factory::buildFetcher);
    }
}
