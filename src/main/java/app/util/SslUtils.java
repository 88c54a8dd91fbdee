/*
 * Builds the TLS pieces that HttpClientProvider passes to OkHttp: a socket factory and an X509
 * trust manager, both based on the platform's default trust store, plus the platform's default
 * hostname verifier. Checked security exceptions are rethrown as RuntimeException, so a failure
 * surfaces while the shared client is being built.
 */
package app.util;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing no key managers means no client certificate is offered. Trust comes from the
            // default trust managers and randomness from a new SecureRandom.
            sslContext.init(null, createTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    // The default trust manager, which OkHttp takes together with the socket factory.
    public static X509TrustManager createTrustManager() {
        try {
            // The cast relies on the first trust manager of the default factory being an
            // X509TrustManager.
            return (X509TrustManager) createTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] createTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }
}
