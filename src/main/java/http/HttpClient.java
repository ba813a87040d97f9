/*
 * Runs blocking HttpURLConnection GETs on a shared pool of daemon threads and posts the outcome
 * back through a main-looper Handler. get queues the work, and execute connects and reads the
 * whole body into memory. The body comes from the error stream for codes of 400 and above. Status,
 * headers and bytes are wrapped in an HttpResponse, and any IOException from connecting or reading
 * is posted to onFailure instead.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes GET requests on a background thread and hands the fully read response (or the failure)
 * to the callback on the main thread.
 */
public final class HttpClient {
    /**
     * Daemon threads do not keep the process alive; the cached pool adds threads for concurrent
     * requests and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "http");
        thread.setDaemon(true);
        return thread;
    });

    public static void get(String url, HttpCallback callback) {
        executor.execute(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                HttpResponse response = execute(url);
                main.post(() -> callback.onResponse(response));
            } catch (IOException e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    private static HttpResponse execute(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each wait gives up after 15000 ms, and the resulting IOException reaches onFailure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // getInputStream throws for error statuses, so 4xx and 5xx bodies come from
            // getErrorStream, which can be null when there is no body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(url, code, new HttpHeaders(connection.getHeaderFields()), new HttpBody(out.toByteArray()));
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
