package http;

import request.builder.BasicAuthRequestBuilder;
import request.builder.ParamsRequestBuilder;
import request.builder.QueryRequestBuilder;

/**
 * Entry point of the in-house HTTP stack (built by net.LogTags): each call starts a request
 * builder on the shared HttpClient. get() sends a GET with query params, params()/postForm() a
 * form POST, auth()/post() a POST of a text body.
 */
public class HttpApi {
    private final HttpClient client;

    public HttpApi(HttpClient client) {
        this.client = client;
    }

    public QueryRequestBuilder get() {
        return new QueryRequestBuilder(client);
    }

    public ParamsRequestBuilder params() {
        return new ParamsRequestBuilder(client);
    }

    public ParamsRequestBuilder postForm() {
        return new ParamsRequestBuilder(client);
    }

    public BasicAuthRequestBuilder auth() {
        return new BasicAuthRequestBuilder(client);
    }

    public BasicAuthRequestBuilder post() {
        return new BasicAuthRequestBuilder(client);
    }
}
