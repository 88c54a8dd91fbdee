/*
 * Concrete header builder that adds nothing to HeaderRequestBuilder, giving GET requests with
 * headers, params and a tag.
 */
package request.builder;

import http.HttpClient;

public final class BasicRequestBuilder extends HeaderRequestBuilder<BasicRequestBuilder> {

    public BasicRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    BasicRequestBuilder self() {
        return this;
    }
}
