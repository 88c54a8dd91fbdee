// Stand-in for the card-scanner SDK's cipher (the SDK's core is not served). It holds no key and deciphers nothing.
package com.torrator.android.dyscan;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: the SDK's cipher for its stored files. It holds no key and deciphers nothing: decrypt
 * hands back the bytes as they are stored (the stand-in scanner stores none).
 */
final class CipherStrategy {
    private static CipherStrategy instance;

    static synchronized CipherStrategy getInstance(Context context) {
        if (instance == null) {
            instance = new CipherStrategy();
        }
        return instance;
    }

    byte[] decrypt(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream stream = in) {
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            AppLogger.logError("Failed to read", e);
        }
        return out.toByteArray();
    }
}
