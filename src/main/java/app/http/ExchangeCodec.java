/*
 * Operations for one HTTP exchange, which RequestResponseInterceptor calls in order: write request
 * headers, optionally flush and stream a body, finish the request, read response headers, then
 * open the response body.
 */
package app.http;

import java.net.ProtocolException;

import errors.HeaderReadException;
import errors.HeaderWriteException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Sink;

public interface ExchangeCodec {
    Sink createRequestBody(Request request, long contentLength);

    // 写HTTP请求头
    void writeRequestHeaders(Request request) throws HeaderWriteException;

    void flushRequest();

    void finishRequest();

    Response.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException, HeaderReadException;

    ResponseBody openResponseBody(Response response);

    void cancel();
}
