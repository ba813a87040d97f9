package app.diskcache;

import com.google.android.gms.internal.ads.p2_2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads lines ending in LF from a stream through an 8 KiB buffer. All access is synchronized on
 * the stream.
 */
public final class LineReader implements Closeable {
    private static final byte ASCII_LF = 0xA;
    private static final byte ASCII_CR = 0xD;

    /** The underlying stream. Guarded by itself for each critical section. */
    public final InputStream in;

    public final Charset charset;

    public byte[] buf;
    public int pos;

    public int end;

    public LineReader(FileInputStream in) {
        Charset charset = CacheUtil.charset;
        if (charset == null) {
            throw null;
        }
        if (!charset.equals(charset)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = in;
        this.charset = charset;
        // A null buf marks the reader as closed.
        buf = new byte[8192];
    }

    /**
     * Closes this reader and the underlying stream.
     *
     * @throws IOException if an error occurs while closing the reader.
     */
    @Override
    public final void close() throws IOException {
        // A second close does nothing because buf is already null.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line without including the line delimiter. Lines end with LF ('\n').
     *
     * @return the string read from the reader, never null.
     * @throws IOException if the reader is closed, the end of the stream is reached or some
     *                     other I/O error occurs.
     */
    public final String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                // Fill the buffer when it has been used up
                int len = buf.length;
                int cnt = in.read(buf, 0, len);
                if (cnt != -1) {
                    end = cnt;
                    pos = 0;
                } else {
                    throw new EOFException();
                }
            }
            for (int i = pos; i != end; ++i) {
                if (buf[i] == ASCII_LF) {
                    // A CR just before the LF is dropped, so the bytes "ab\r\n" give "ab".
                    int lineEnd = (i != pos && buf[i - 1] == ASCII_CR) ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // No line end in the buffer: the line spans several reads.
            p2_2 out = new p2_2(this, (end - pos) + 80);
            while (true) {
                out.write(buf, pos, end - pos);
                // If the read below throws, pos is at least end, so the next call refills the
                // buffer instead of reusing old bytes.
                end = -1;

                // Re-fill the buffer
                int len = buf.length;
                int cnt = in.read(buf, 0, len);
                if (cnt != -1) {
                    end = cnt;
                    pos = 0;
                    // Search for line terminators (in buf instead of out)
                    for (int i = pos; i != end; ++i) {
                        if (buf[i] == ASCII_LF) {
                            // Hit the line terminator
                            if (i != pos) {
                                out.write(buf, pos, i - pos);
                            }
                            pos = i + 1;
                            return out.toString();
                        }
                    }
                } else {
                    // The stream ended before an LF, so the bytes of the unfinished line are
                    // discarded.
                    throw new EOFException();
                }
            } // while true
        }
    }

}
