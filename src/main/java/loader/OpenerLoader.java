/*
 * Adapts Glide's FileLoader to the Loader contract, opening files through the given StreamOpener.
 */
package loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.FileLoader;

import java.io.File;

/** Loads a File through its opener (Glide's FileLoader). */
public final class OpenerLoader implements DataLoader {
    public final StreamOpener opener;

    public OpenerLoader(int kind, StreamOpener opener) {
        this.opener = opener;
    }

    @Override
    public DataFetcher fetcherFor(Object model) {
        // The model must be a File or the cast throws ClassCastException; a new FileLoader is
        // built per call, with sizes 0 and default Options.
        return new FileLoader<>(opener).buildLoadData((File) model, 0, 0, new Options()).fetcher;
    }
}
