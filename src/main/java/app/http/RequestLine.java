/*
 * Builds an HTTP/1.1 request line: a request value, a space, the target, then the version. For an
 * HTTP proxy the target is request.k in full; otherwise it is the form from buildRequestPath.
 */
package app.http;

import java.net.Proxy;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class RequestLine {

    public static String buildRequestLine(Request request, Proxy.Type proxyType) {
        StringBuilder result = new StringBuilder();
        result.append(request.g());
        result.append(' ');

        if (isProxyRequest(request, proxyType)) {
            result.append(request.k());
        } else {
            result.append(buildRequestPath(request.k()));
        }

        result.append(" HTTP/1.1");
        return result.toString();
    }

    private static boolean isProxyRequest(Request request, Proxy.Type proxyType) {
        // SOCKS and DIRECT proxies, or a true request.f(), get the path form.
        return !request.f() && proxyType == Proxy.Type.HTTP;
    }

    /**
     * Returns the path to request, like the '/' in 'GET / HTTP/1.1'. Includes the query component
     * if it exists.
     */
    public static String buildRequestPath(HttpUrl url) {
        String path = url.g();
        String query = url.i();
        // For example, "/a" and "x=1" give "/a?x=1". An empty but non-null query still adds the
        // '?'.
        return query != null ? (path + '?' + query) : path;
    }

}
