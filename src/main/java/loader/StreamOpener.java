package loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens a file as a stream (Glide's FileLoader.FileOpener for InputStream). */
public final class StreamOpener {
    public final int kind;

    public StreamOpener(int kind) {
        this.kind = kind;
    }

    public InputStream open(File file) throws IOException {
        return new FileInputStream(file);
    }
}
