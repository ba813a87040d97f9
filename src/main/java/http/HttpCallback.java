/*
 * Two-outcome contract; HttpClient calls either method on the main thread.
 */
package http;

import java.io.IOException;

/** Result of an HttpClient call: a response (any status) or a failure to get one. */
public interface HttpCallback {
    void onFailure(IOException e);

    void onResponse(HttpResponse response);
}
