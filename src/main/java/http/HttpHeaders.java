/*
 * Wraps the connection's header map for case-insensitive lookup by a linear scan.
 */
package http;

import java.util.List;
import java.util.Map;

/** Response headers, looked up by name without regard to case. */
public final class HttpHeaders {
    private final Map<String, List<String>> fields;

    public HttpHeaders(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /** The first value of the named header, or null when it is absent. */
    public String get(String name) {
        // A scan, because keys may differ in case; the status line's null key never matches, since
        // equalsIgnoreCase(null) is false, and headers with empty value lists are skipped.
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (name.equalsIgnoreCase(field.getKey()) && !field.getValue().isEmpty()) {
                return field.getValue().get(0);
            }
        }
        return null;
    }
}
