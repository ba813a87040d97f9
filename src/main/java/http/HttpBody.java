/*
 * Holds a response body's bytes in memory and decodes them as UTF-8 text on request.
 */
package http;

import java.nio.charset.StandardCharsets;

/** A response body, read in full before the callback runs. */
public final class HttpBody {
    private final byte[] data;

    public HttpBody(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] bytes() {
        return data;
    }

    public String string() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
