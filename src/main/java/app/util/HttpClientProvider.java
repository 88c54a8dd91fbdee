/*
 * Holds one shared OkHttpClient, built on the first getClient call when ClientHolder is
 * initialised. The client gets 30-second connect, read and write timeouts, the SslUtils socket
 * factory, default trust manager and hostname verifier, and a body-level logging interceptor.
 */
package app.util;

import java.util.concurrent.TimeUnit;

import logging.LoggingInterceptor;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static final class ClientHolder {
        private static final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        private static final OkHttpClient client = createBuilder().connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS)
                .sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager()).hostnameVerifier(SslUtils.createHostnameVerifier()).build();

        private static OkHttpClient.Builder createBuilder() {
            OkHttpClient.Builder clientBuilder = builder;
            // The sink is empty, so the request and response lines the interceptor produces are
            // discarded.
            LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor(new LoggingInterceptor.LogSink() {
                @Override
                public void log(String s) {

                }
            });
            httpLoggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(httpLoggingInterceptor);
            return clientBuilder;
        }
    }

    public static OkHttpClient getClient() {
        return ClientHolder.client;
    }
}
