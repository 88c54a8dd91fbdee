/*
 * Adds header collection to the request builders and makes the request a GET. Headers accumulate
 * in a map and are handed to the Request.Builder together with the tag when build runs.
 */
package request.builder;

import http.HttpClient;
import http.Request;
import java.util.HashMap;
import java.util.Map;

public abstract class HeaderRequestBuilder<T extends HeaderRequestBuilder<?>> extends RequestBuilder<T> {

    /**
     * A later value for the same key overwrites the earlier one, in addHeader and addHeaders
     * alike.
     */
    private Map<String, String> headers = new HashMap<>();

    public HeaderRequestBuilder(HttpClient client) {
        super(client);
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) self();
    }

    public T addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (T) self();
    }

    @Override
    void applyTo(Request.Builder builder) {
        // Replaces the base applyTo instead of extending it, so the tag reaches the builder only
        // through the headers call.
        builder.get();
        builder.headers(tag, headers);
    }
}
