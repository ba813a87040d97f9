/*
 * Single-method contract for writing an object's data into a file.
 */
package encoding;

import java.io.File;

/** Writes data into a file (Glide's Encoder); true when the whole write succeeded. */
public interface FileEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
