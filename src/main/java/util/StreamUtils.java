package util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helper of the report library: closes streams quietly.
 */
public class StreamUtils {

    // Closes each non-null stream, ignoring the errors of closing.
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
