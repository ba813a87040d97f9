package loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Loads a File through its opener (Glide's FileLoader). */
public final class OpenerLoader implements DataLoader {
    public final int kind;
    public final StreamOpener opener;

    public OpenerLoader(int kind, StreamOpener opener) {
        this.kind = kind;
        this.opener = opener;
    }

    @Override
    public DataFetcher fetcherFor(Object model) {
        File file = (File) model;
        return new DataFetcher<InputStream>() {
            InputStream stream;

            @Override
            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                try {
                    stream = opener.open(file);
                    callback.onDataReady(stream);
                } catch (IOException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignored) {
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.LOCAL;
            }
        };
    }
}
