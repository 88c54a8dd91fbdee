/*
 * Adds a path to the builder chain. With no applyTo of its own, it leaves subclasses to read path
 * when they form their request body.
 */
package request.builder;

import http.HttpClient;

public abstract class PathRequestBuilder<T extends PathRequestBuilder<?>> extends RequestBuilder<T> {

    /**
     * Left package-private so subclasses in this package can read it; null until withPath is
     * called.
     */
    String path;

    public PathRequestBuilder(HttpClient client) {
        super(client);
    }

    public T withPath(String path) {
        this.path = path;
        return (T) self();
    }
}
