/*
 * Central loader contract; the model's expected type depends on the implementing loader.
 */
package loaders;

import com.bumptech.glide.load.data.DataFetcher;

/** Gives the fetcher that loads a model's data (Glide's ModelLoader). */
public interface Loader {
    DataFetcher fetcherFor(Object model);
}
