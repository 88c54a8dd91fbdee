/*
 * Holds a content type string, a length and an already-open source, and hands them out as a
 * ResponseBody without reading or parsing anything itself.
 */
package app.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class RealResponseBody extends ResponseBody {

    private final String contentType;
    private final long contentLength;
    private final BufferedSource bodySource;

    public RealResponseBody(
            String contentType, long contentLength, BufferedSource bodySource) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.bodySource = bodySource;
    }

    @Override public long k() {
        return contentLength;
    }

    @Override public MediaType m() {
        // A null type yields null instead of being passed to MediaType.d.
        return contentType != null ? MediaType.d(contentType) : null;
    }

    @Override public BufferedSource z() {
        return bodySource;
    }
}
