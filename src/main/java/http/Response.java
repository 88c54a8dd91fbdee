/*
 * Immutable result of HttpClient.execute; its package-private constructor means only classes in
 * this package create it, and the body holds the text already read, or the verifier's output for a
 * signed 2xx reply.
 */
package http;

/**
 * Reply of the in-house HTTP stack: status code, status message and the body text.
 */
public final class Response {
    private final int code;
    private final String message;
    private final Body body;

    Response(int code, String message, String content) {
        this.code = code;
        this.message = message;
        this.body = new Body(content);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Body getBody() {
        return body;
    }

    public static final class Body {
        private final String content;

        Body(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
