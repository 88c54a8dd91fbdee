/*
 * Base of a fluent builder family for HTTP requests. Each setter changes one shared
 * Request.Builder or a field and returns self(), typed as the concrete subclass, so chains keep
 * subclass methods available. build first applies subclass settings through applyTo, then builds
 * the request and runs it on the HttpClient given at construction. The inner Request.Builder is
 * created once per instance, so a second build call applies applyTo to it again.
 */
package request.builder;

import http.HttpClient;
import http.Request;
import http.Response;
import java.util.Map;
import signature.SignatureVerifier;

public abstract class RequestBuilder <T extends RequestBuilder< ?>> {

    private HttpClient client;
    private final Request.Builder builder = new Request.Builder();
    String tag;

    public RequestBuilder(HttpClient client) {
        this.client = client;
    }

    /**
     * Subclasses return this; the type parameter lets inherited setters return the concrete
     * builder.
     */
    abstract T self();

    /**
     * Default step run by build. BasicAuthRequestBuilder and ParamsRequestBuilder reach it through
     * super before adding their POST bodies.
     */
    void applyTo(Request.Builder builder) {
        builder.tag(tag);
    }

    public T addParam(String key, String value) {
        builder.addParam(key, value);
        return self();
    }

    public T addParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.putParam(entry.getKey(), entry.getValue());
        }
        return self();
    }

    public T withSignature(SignatureVerifier signature) {
        builder.signature(signature);
        return self();
    }

    public T setTag(String tag) {
        this.tag = tag;
        return self();
    }

    public Response build() {
        // Must run before builder.build so the tag, method, headers and body that subclasses set
        // are part of the request.
        applyTo(builder);
        return client.execute(builder.build());
    }
}
