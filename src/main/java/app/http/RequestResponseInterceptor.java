/*
 * Performs the network round trip at the end of an interceptor chain. It writes request headers
 * through the chain's ExchangeCodec and sends the body unless an Expect: 100-continue probe
 * already produced a response. It then reads response headers and attaches a body. The chain must
 * be an InterceptorChain whose d() is a RealConnection. Codec calls follow a fixed order: headers,
 * optional flush and body, finishRequest, then response headers and body. Any failure, checked or
 * not, leaves through sneakyThrow unchanged.
 */
package app.http;

import java.net.ProtocolException;

import connection.RealConnection;
import connection.StreamAllocation;

import transport.LogTags;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class RequestResponseInterceptor implements Interceptor {

    private final boolean forWebSocket;

    public RequestResponseInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            InterceptorChain realChain = (InterceptorChain) chain;
            ExchangeCodec exchange = realChain.exchangeCodec();
            StreamAllocation streamAllocation = realChain.streamAllocation();
            RealConnection httpCodec = (RealConnection) realChain.d();
            //获取到真正的请求
            Request request = realChain.f();

            // Taken before any header is written and reused in both response builds, so a second
            // read after a 100 status keeps the original send time.
            long sentRequestMillis = System.currentTimeMillis();
            realChain.eventListener().o(realChain.g());
            //写入请求头
            exchange.writeRequestHeaders(request);
            realChain.eventListener().requestHeadersEnd(realChain.g(), request);

            Response.Builder responseBuilder = null;

            /**
             * 检查请求头是否带有"Expect:100-continue"信任服务器开始返回数据
             * 若请求body是空的，则跳过
             */
            if (HttpMethod.permitsRequestBody(request.g()) && request.a() != null) {
                if ("100-continue".equalsIgnoreCase(request.c("Expect"))) {
                    //若信任服务器开始返回数据，则刷新将请求头传输出去，并读取响应头
                    exchange.flushRequest();
                    realChain.eventListener().s(realChain.g());
                    responseBuilder = exchange.readResponseHeaders(true);
                }

                if (responseBuilder == null) {
                    // Write the request body if the "Expect: 100-continue" expectation was met.
                    realChain.eventListener().m(realChain.g());
                    long contentLength = request.a().a();
                    CountingSink requestBodyOut =
                            new CountingSink(exchange.createRequestBody(request, contentLength));
                    BufferedSink bufferedRequestBody = Okio.buffer(requestBodyOut);
                    //写入请求体
                    request.a().e(bufferedRequestBody);
                    // Closing the buffered sink pushes any remaining buffered bytes through
                    // CountingSink before its count is reported.
                    bufferedRequestBody.close();
                    realChain.eventListener().l(realChain.g(), requestBodyOut.bytesWritten);
                } else if (!httpCodec.isMultiplexed()) {
                    streamAllocation.noNewStreams();
                }
            }
            // Runs whether or not a body was sent, and before the normal response-header read.
            exchange.finishRequest();

            if (responseBuilder == null) {
                realChain.eventListener().s(realChain.g());
                responseBuilder = exchange.readResponseHeaders(false);
            }

            Response response = responseBuilder
                    .request(request)
                    .h(streamAllocation.connection().handshake())
                    .q(sentRequestMillis)
                    .o(System.currentTimeMillis())
                    .c();

            int code = response.f();
            // The rebuilt response replaces the 100 one, and code is refreshed so the 101 and
            // 204/205 checks see the later status.
            if (code == 100) {
                // server sent a 100-continue even though we did not request one.
                // try again to read the actual response
                responseBuilder = exchange.readResponseHeaders(false);

                response = responseBuilder
                        .request(request)
                        .h(streamAllocation.connection().handshake())
                        .q(sentRequestMillis)
                        .o(System.currentTimeMillis())
                        .c();

                code = response.f();
            }

            realChain.eventListener().responseHeadersEnd(realChain.g(), response);

            Response openResponse;
            if (forWebSocket && code == 101) {

                // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
                openResponse = response.E()
                        .body(LogTags.EMPTY_RESPONSE)
                        .c();
            } else {
                //读响应体
                openResponse = response.E()
                        .body(exchange.openResponseBody(response))
                        .c();

            }

            if ("close".equalsIgnoreCase(openResponse.N().c("Connection"))
                    || "close".equalsIgnoreCase(openResponse.m("Connection"))) {
                streamAllocation.noNewStreams();
            }

            // Throws when c().k() is above zero: a 204 reporting 10 throws, while 0 or -1 passes.
            if ((code == 204 || code == 205) && openResponse.c().k() > 0) {
                throw new ProtocolException(
                        "HTTP " + code + " had non-zero Content-Length: " + openResponse.c().k());
            }

            return openResponse;
        } catch (Throwable thrown) {
            // The throw on the call only tells the compiler this branch ends; sneakyThrow itself
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so the original
        // throwable propagates without being wrapped.
        throw (T) thrown;
    }

    static final class CountingSink extends ForwardingSink {
        long bytesWritten;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) {
            super.write(source, byteCount);
            // Counted only after the delegate write returns, so a write that throws adds nothing.
            // The total is reported once the body sink is closed.
            bytesWritten += byteCount;
        }
    }
}
