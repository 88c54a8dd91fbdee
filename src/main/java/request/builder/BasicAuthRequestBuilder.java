/*
 * Builds a POST request whose body Request.createBody forms from the path and the password, after
 * the base step sets the tag.
 */
package request.builder;

import http.HttpClient;
import http.Request;

public final class BasicAuthRequestBuilder extends PathRequestBuilder<BasicAuthRequestBuilder> {

    /**
     * Stays null until withPassword is called; applyTo passes it on as it is.
     */
    private String password;

    public BasicAuthRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    BasicAuthRequestBuilder self() {
        return this;
    }

    public BasicAuthRequestBuilder withPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    void applyTo(Request.Builder builder) {
        super.applyTo(builder);
        // Runs after super.applyTo, so the tag is on the builder before the body is attached.
        builder.post(Request.createBody(path, password));
    }
}
