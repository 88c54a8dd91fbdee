package http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import signature.SignatureVerifier;

/**
 * One request of the in-house HTTP stack: the tag is the full URL, params go into the query
 * string, headers are sent as given, and a POST carries a Body. The verifier, when set, checks
 * the reply in HttpClient.
 */
public final class Request {
    final String url;
    final String method;
    final Map<String, String> params;
    final Map<String, String> headers;
    final Body body;
    final SignatureVerifier signature;

    private Request(Builder builder) {
        url = builder.tag;
        method = builder.method;
        params = new LinkedHashMap<>(builder.params);
        headers = new LinkedHashMap<>(builder.headers);
        body = builder.body;
        signature = builder.signature;
    }

    /**
     * A request body: its length in bytes (-1 when unknown), its content type and its bytes.
     */
    public abstract static class Body {
        public abstract long contentLength();

        public abstract String contentType();

        public abstract void writeTo(OutputStream stream);
    }

    /**
     * A text body in UTF-8; a null content type means application/json, a null content an empty
     * body.
     */
    public static Body createBody(final String contentType, String content) {
        final byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        return new Body() {
            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public String contentType() {
                return contentType == null ? "application/json; charset=utf-8" : contentType;
            }

            @Override
            public void writeTo(OutputStream stream) {
                try {
                    stream.write(bytes);
                } catch (IOException e) {
                    throw new net.LocaleUtil(e);
                }
            }
        };
    }

    public static final class Builder {
        private String tag;
        private String method = "GET";
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Body body;
        private SignatureVerifier signature;

        // The tag is the request URL.
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        // A query parameter.
        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        // A header, replacing one of the same name.
        public Builder putParam(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder signature(SignatureVerifier signature) {
            this.signature = signature;
            return this;
        }

        public Builder get() {
            method = "GET";
            body = null;
            return this;
        }

        public Builder headers(String tag, Map<String, String> headers) {
            this.tag = tag;
            this.headers.putAll(headers);
            return this;
        }

        public Builder post(Body body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
