/*
 * Immutable result of one request, built by HttpClient after the body is fully read.
 */
package http;

/** Status, headers and body of one answered request. */
public final class HttpResponse {
    public final String url;
    public final int code;
    public final HttpHeaders headers;
    public final HttpBody body;

    public HttpResponse(String url, int code, HttpHeaders headers, HttpBody body) {
        this.url = url;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Leaves out headers and body, so logging a response never prints the payload.
     */
    @Override
    public String toString() {
        return "Response{code=" + code + ", url=" + url + "}";
    }
}
