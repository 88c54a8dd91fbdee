/*
 * Base64-decodes byte arrays a set number of times and turns the result into a String, and fills
 * two static key strings at class load by running two rounds of decoding over a byte literal. Both
 * key loaders go through decodeTimes and then bytesToString, so a decode failure is logged and
 * gives a zero-length result instead of an exception.
 */
package api;

import android.util.Base64;

import app.util.Logger;

import java.util.Arrays;

public class Decoder {

    /**
     * Static initializers run in textual order when Decoder is first used, so loadFirstKey runs
     * before loadSecondKey.
     */
    public static final String firstKey = loadFirstKey();
    public static final String secondKey = loadSecondKey();

    /**
     * Recursive: each call strips one layer and passes it on with i reduced by one, and i of zero
     * or below returns the input unchanged. For i = 2, the input is decoded once, that output is
     * decoded again, and the second result is returned.
     */
    public static byte[] decodeTimes(byte[] after, int i) {
        if (i < 1)
            return after;

        byte[] before;

        try {
            before = Base64.decode(after, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // A malformed layer ends the whole chain: the bytes are logged and a zero-length array
            // is returned instead of partial output.
            Logger.error("fail: " + Arrays.toString(after));
            return "".getBytes();
        }

        if (i != 1) {
            return decodeTimes(before, i - 1);
        }

        return before;
    }

    public static String loadFirstKey() {
        byte[] afterDecode = new byte[] {};
        byte[] firstKeyBytes = Decoder.decodeTimes(afterDecode, 2);
        return Decoder.bytesToString(firstKeyBytes);
    }

    public static String loadSecondKey() {
        byte[] afterDecode = new byte[] {};
        byte[] firstKeyBytes = Decoder.decodeTimes(afterDecode, 2);
        return Decoder.bytesToString(firstKeyBytes);
    }

    public static String bytesToString(byte[] bytesStream) {
        String string;

        try {
            // The String constructor decodes with the platform default charset.
            string = new String(bytesStream);
        } catch (Exception e) {
            string = "";
            Logger.error("getString fail: " + Arrays.toString(bytesStream), e);
        }

        Logger.info("i === string length == " + string.length());
        return string;
    }
}
