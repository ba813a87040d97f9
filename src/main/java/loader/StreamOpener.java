/*
 * Opens and closes plain FileInputStreams for Glide's file loading, and reports InputStream as the
 * data class.
 */
package loader;

import com.bumptech.glide.load.model.FileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Opens a file as a stream (Glide's FileLoader.FileOpener for InputStream). */
public final class StreamOpener implements FileLoader.FileOpener<InputStream> {
    public StreamOpener(int kind) {
    }

    @Override
    public InputStream open(File file) throws FileNotFoundException {
        // A missing or unreadable file throws FileNotFoundException to the caller.
        return new FileInputStream(file);
    }

    @Override
    public void close(InputStream stream) throws IOException {
        // The caller closes streams through this method, not the code that opened them.
        stream.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        // Reports the type of the streams that open returns.
        return InputStream.class;
    }
}
