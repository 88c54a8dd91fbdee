/*
 * Logs each HTTP call passing through the OkHttp chain to a LogSink. When a level is set, the
 * request line, headers and body are written before the call proceeds, then the response code,
 * URL, headers and body after it. With no level the request is passed on untouched.
 */
package logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * OkHttp interceptor that writes each request and response to a LogSink. At Level.BODY the lines,
 * headers and bodies are written; with no level set nothing is logged.
 */
public class LoggingInterceptor implements Interceptor {

    public interface LogSink {
        void log(String message);
    }

    public enum Level {
        BODY
    }

    private final LogSink sink;
    private Level level;

    public LoggingInterceptor(LogSink sink) {
        this.sink = sink;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Level is null until setLevel is called, so by default the interceptor adds nothing to
        // the call.
        if (level == null) {
            return chain.proceed(request);
        }
        sink.log("--> " + request.method() + " " + request.url());
        sink.log(request.headers().toString());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sink.log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        sink.log("<-- " + response.code() + " " + response.request().url());
        sink.log(response.headers().toString());
        // peekBody reads a copy of the body without consuming it, so the returned response can
        // still be read by the caller.
        sink.log(response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
