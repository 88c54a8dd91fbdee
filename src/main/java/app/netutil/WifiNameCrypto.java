package app.netutil;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Wi-Fi name and password kept in an FTE backup, where they are stored Base64-encoded.
 */
public class WifiNameCrypto {

    // Empty stays empty; text that is not Base64 is returned as it came.
    public static String decodeWifiName(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }
}
