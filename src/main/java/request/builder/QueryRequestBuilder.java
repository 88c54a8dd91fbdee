/*
 * Builds GET requests for HttpClient. applyTo keeps the base settings and then sets GET, and
 * withParams adds each map entry through addParam.
 */
package request.builder;

import http.HttpClient;
import http.Request;
import java.util.Map;

/**
 * GET builder whose params go into the query string.
 */
public final class QueryRequestBuilder extends RequestBuilder<QueryRequestBuilder> {

    public QueryRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    QueryRequestBuilder self() {
        return this;
    }

    @Override
    void applyTo(Request.Builder builder) {
        super.applyTo(builder);
        builder.get();
    }

    /**
     * Entries are added in the map's iteration order; a null map throws a NullPointerException.
     */
    public QueryRequestBuilder withParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }
}
