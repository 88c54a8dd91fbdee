/*
 * Builds a POST request whose body is a form made from the maps passed to withParams, after the
 * base step applies the tag.
 */
package request.builder;

import http.HttpClient;
import http.Request;
import java.util.Map;
import net.galvotec.FormBody;

public final class ParamsRequestBuilder extends PathRequestBuilder<ParamsRequestBuilder> {

    /**
     * Accumulates entries across withParams calls; the form is built only when applyTo runs.
     */
    private FormBody.FormBuilder params = new FormBody.FormBuilder();

    public ParamsRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    ParamsRequestBuilder self() {
        return this;
    }

    @Override
    void applyTo(Request.Builder builder) {
        super.applyTo(builder);
        builder.post(params.build());
    }

    public ParamsRequestBuilder withParams(Map<String, String> params) {
        this.params.addAll(params);
        return this;
    }
}
