/*
 * Pins an HTTPS connection's certificate chain to known public keys. verifyCertificates connects,
 * wraps the platform's default trust manager in X509TrustManagerExtensions, and obtains the
 * validated chain for the host. It then hashes each certificate's encoded public key with SHA-256
 * and compares the result with three Base64 pins. The per-pin match flags go to an optional
 * ScanListener, and the call returns normally only if at least one pin matched. Failures in
 * connecting, trust setup or chain validation, and a chain with no pin, are each logged and thrown
 * as ChainVerificationException.
 */
package com.torrator.android.dyscan;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustCertVerifier {

    /**
     * Base64 SHA-256 digests of encoded public keys; a match on any one of the three in the
     * trusted chain is enough.
     */
    private static final String PINNED_KEY_HASH_1 =
            "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=";
    private static final String PINNED_KEY_HASH_2 =
            "JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=";
    private static final String PINNED_KEY_HASH_3 = "NhZyTVrX1ThW8ONkLJQAsDwQzbJ5mrGmzaeyb2jU4OM=";

    /**
     * Initializing with a null KeyStore loads the system default trust anchors, and the first
     * X509TrustManager found is wrapped.
     */
    private X509TrustManagerExtensions createTrustExtensions() throws ChainVerificationException {
        X509TrustManagerExtensions trustExtensions;
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (final TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            trustExtensions = new X509TrustManagerExtensions(x509TrustManager);
        } catch (NoSuchAlgorithmException | KeyStoreException exception) {
            // Setup failures are converted to the checked ChainVerificationException, so callers
            // handle a single type.
            AppLogger.logError("Failed to get trust manager extension", exception);
            throw new ChainVerificationException();
        }
        return trustExtensions;
    }

    // Marks which pinned public-key hashes occur in the trusted chain of the connection.
    private boolean[] verifyPinnedCertificates(final X509TrustManagerExtensions trustManagerExtensions,
                                               final HttpsURLConnection conn)
            throws ChainVerificationException {
        // Slots 0, 1 and 2 correspond to the first, second and third pin constants.
        final boolean[] hasPinnedCertificate = {false, false, false};
        try {
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            final List<X509Certificate> certs = getTrustedChain(trustManagerExtensions, conn);
            for (final X509Certificate cert : certs) {
                // Resetting limits each digest to one certificate's key instead of accumulating
                // the earlier ones.
                md.reset();
                final byte[] key = cert.getPublicKey().getEncoded();
                md.update(key, 0, key.length);
                // NO_WRAP omits the trailing line break that the default flag appends, which would
                // make equals fail against the pins.
                final String digest = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                AppLogger.init();
                // The else-if chain sets at most one slot per certificate, but a chain of three
                // certificates could set all three.
                if (PINNED_KEY_HASH_1.equals(digest)) {
                    hasPinnedCertificate[0] = true;
                } else if (PINNED_KEY_HASH_2.equals(digest)) {
                    hasPinnedCertificate[1] = true;
                } else if (PINNED_KEY_HASH_3.equals(digest)) {
                    hasPinnedCertificate[2] = true;
                }
            }
        } catch (final NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable, the array stays all false, so verifyCertificates then
            // throws.
            AppLogger.logError("Failed to verify", e);
        }
        return hasPinnedCertificate;
    }

    /**
     * Validates the server's presented certificates for the URL's host against the trust store and
     * returns the ordered chain used for verification.
     */
    private List<X509Certificate> getTrustedChain(
            final X509TrustManagerExtensions trustManagerExtensions, final HttpsURLConnection conn)
            throws ChainVerificationException {
        List<X509Certificate> certs;
        try {
            final Certificate[] serverCerts = conn.getServerCertificates();
            // Arrays.copyOf with a target type retypes the Certificate array, and authType is
            // fixed to RSA.
            final X509Certificate[] untrustedCerts =
                    Arrays.copyOf(serverCerts, serverCerts.length, X509Certificate[].class);
            final String host = conn.getURL().getHost();
            certs = trustManagerExtensions.checkServerTrusted(untrustedCerts, "RSA", host);
        } catch (final CertificateException | SSLPeerUnverifiedException e) {
            // An untrusted chain and an unverified peer are both reported as
            // ChainVerificationException.
            AppLogger.logError("Failed to get trusted chain", e);
            throw new ChainVerificationException();
        }
        return certs;
    }

    public final void verifyCertificates(final HttpsURLConnection connection, final ScanListener listener)
            throws ChainVerificationException {
        try {
            // connect must come first because getServerCertificates throws on a connection that is
            // not yet established.
            connection.connect();
            final X509TrustManagerExtensions trustManagerExtensions = createTrustExtensions();
            final boolean[] hasPinnedCert =
                    verifyPinnedCertificates(trustManagerExtensions, connection);
            // Flags are reported before the pin check, so the listener sees them even when
            // verification then fails; a null listener skips reporting.
            if (listener != null) {
                listener.reportValue("certVerification", hasPinnedCert);
            }
            // Flags {false, true, false} pass, while {false, false, false} are logged and thrown.
            boolean anyPinned = false;
            for (final boolean pinned : hasPinnedCert) {
                if (pinned) {
                    anyPinned = true;
                    break;
                }
            }
            if (!anyPinned) {
                AppLogger.logError("No pinned certificate in chain", new SSLPeerUnverifiedException(
                        "No pinned certificate in chain"));
                throw new ChainVerificationException();
            }
        } catch (final IOException e) {
            // An IOException from connect is converted, so callers see one checked failure type.
            AppLogger.logError("Connection failed", e);
            throw new ChainVerificationException();
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing TrustCertVerifier; it
     * carries no message or cause.
     */
    public final class ChainVerificationException extends Exception {
    }
}
