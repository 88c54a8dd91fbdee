/*
 * Public entry point for font requests, plus the value types that a provider query returns.
 * requestFont wraps the caller's FetchCallback and Handler in a CallbackWrapper and passes it to
 * FontLoader. It chooses either the blocking path with a timeout or the asynchronous path on
 * FontLoader's own executor. FetchResult holds a status code and the fonts found, and FontInfo
 * describes one font.
 */
package font.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import util.UriUtils;

public class FontsContract {

    /**
     * Blocking calls return the typeface, or null, after the result has gone to the callback; a
     * timeout of -1 fetches on the calling thread. Asynchronous calls return a cached typeface at
     * once, or otherwise null, with the result delivered later.
     */
    public static Typeface requestFont(Context context, FontRequest request,
                                       int style, boolean isBlockingFetch, int timeout,
                                       Handler handler, FetchCallback callback) {
        CallbackWrapper wrapper = new CallbackWrapper(callback, handler);
        if (isBlockingFetch) {
            return FontLoader.fetchFontWithTimeout(context, request, wrapper, style, timeout);
        }


        return FontLoader.fetchFontAsync(context, request, style, null, wrapper);
    }


    public static class FetchResult {
        private final int statusCode;
        private final FontInfo[] fonts;

        @Deprecated
        public FetchResult(int statusCode, FontInfo[] fonts) {
            this.statusCode = statusCode;
            this.fonts = fonts;
        }

        static FetchResult createResult(int statusCode, FontInfo[] fonts) {
            return new FetchResult(statusCode, fonts);
        }

        /**
         * FontLoader treats 0 as success and reads 1 and any other value as distinct failure
         * codes.
         */
        public int getStatusCode() {
            return statusCode;
        }

        public FontInfo[] getFonts() {
            return fonts;
        }
    }


    public static class FontInfo {
        private final Uri uri;
        private final int ttcIndex;
        private final int weight;
        private final boolean italic;
        private final int resultCode;

        @Deprecated
        public FontInfo(Uri uri, int ttcIndex,
                        int weight, boolean italic,
                        int resultCode) {
            // The URI is stored in the form UriUtils.normalize returns, not as passed.
            this.uri = UriUtils.normalize(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        static FontInfo create(Uri uri,
                               int ttcIndex,
                               int weight,
                               boolean italic, int resultCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
        }


        /**
         * FontLoader treats any non-zero value here as a failure of the whole result.
         */
        public int getResultCode() {
            return resultCode;
        }


        public int getTtcIndex() {
            return ttcIndex;
        }


        public Uri getUri() {
            return uri;
        }


        public int getWeight() {
            return weight;
        }


        public boolean isItalic() {
            return italic;
        }
    }
    public static class FetchCallback {
        public void onFontReady(Typeface typeface) {
            throw null;
        }

        public void onFailed(int reason) {
            throw null;
        }
    }
}
