/*
 * Performs one blocking HTTP exchange per execute call. It appends the request's params to the URL
 * and opens a connection with this client's timeouts and cache flag. It then writes the headers
 * and any body, and reads the reply as text. I/O and signature errors are wrapped in LocaleUtil,
 * which must be unchecked since execute declares no exceptions. An opened connection is
 * disconnected in the finally block.
 */
package http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.LocaleUtil;
import signature.SignatureException;

/**
 * Runs a Request synchronously over HttpURLConnection. Connection and read failures, and a reply
 * that its verifier rejects, are thrown as LocaleUtil (the HTTP exception). With a verifier, a
 * successful reply's body is what the verifier returns.
 */
public class HttpClient {
    private final long connectTimeout;
    private final long readTimeout;
    private final boolean useCaches;
    /**
     * When true, each request's method and full URL are logged at debug level.
     */
    private final boolean logEnabled;

    public HttpClient(long connectTimeout, long readTimeout, boolean useCaches, boolean logEnabled) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.useCaches = useCaches;
        this.logEnabled = logEnabled;
    }

    public Response execute(Request request) {
        HttpURLConnection connection = null;
        try {
            String url = withQuery(request.url, request.params);
            if (logEnabled) {
                Log.d("HttpClient", request.method + " " + url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds, narrowed to int as HttpURLConnection requires.
            connection.setConnectTimeout((int) connectTimeout);
            connection.setReadTimeout((int) readTimeout);
            connection.setUseCaches(useCaches);
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.body.contentType());
                long length = request.body.contentLength();
                // A known length streams the body in fixed-length mode instead of buffering it; -1
                // leaves the default behaviour.
                if (length >= 0) {
                    connection.setFixedLengthStreamingMode(length);
                }
                OutputStream out = connection.getOutputStream();
                request.body.writeTo(out);
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above read the error stream, which may be null when the server sent
            // no body; that case yields an empty string.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String content = in == null ? "" : readAll(in);
            // Only 2xx replies pass through the verifier; other replies are returned as received.
            if (request.signature != null && code >= 200 && code < 300) {
                content = request.signature.verifyJsonSignature(content);
            }
            return new Response(code, connection.getResponseMessage(), content);
        } catch (IOException | SignatureException e) {
            throw new LocaleUtil(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Example: url "/list?x=1" with params {q: "a b", k: null} gives "/list?x=1&q=a+b&k=", since
     * URLEncoder writes a space as + and a null value becomes empty.
     */
    private static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the reply's Content-Type names.
        return out.toString("UTF-8");
    }
}
