/*
 * Loads typefaces from a font provider and caches them in a 16-entry LRU keyed by request
 * identifier and style. fetchFontBlocking runs the query and builds the typeface. fetchFontAsync
 * runs that work on an executor and shares one fetch among all concurrent requests for the same
 * key through pendingRequests, guarded by lock. fetchFontWithTimeout runs it on the calling
 * thread, or waits for it on the shared executor with a time limit. Results travel as FontResult,
 * where code 0 carries a typeface and any other code marks a failure.
 */
package font.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import collection.LruCache2;
import collection.SimpleArrayMap;
import graphics.TypefaceCompat;
import util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

class FontLoader {
    /**
     * Callbacks waiting on a running fetch, per key; a key is present only while its fetch runs.
     * Read and written only under lock.
     */
    static final SimpleArrayMap<String, ArrayList<Consumer<FontResult>>> pendingRequests =
            new SimpleArrayMap<>();
    static final LruCache2<String, Typeface> typefaceCache = new LruCache2<>(16);
    private static final ExecutorService executor =
            TaskExecutor.createBackgroundExecutor("fonts-androidx", 10, 10000);
    static final Object lock = new Object();

    /**
     * For example, identifier "abc" with style 1 gives the key "abc-1".
     */
    private static String createKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    @SuppressLint("WrongConstant")
    private static int getResultCode(FontsContract.FetchResult fetchFonts) {

        if (fetchFonts.getStatusCode() == 0) {


            final FontsContract.FontInfo[] fonts = fetchFonts.getFonts();
            if (fonts == null || fonts.length == 0) {

                return 1;
            } else {

                for (final FontsContract.FontInfo font : fonts) {
                    final int resultCode = font.getResultCode();
                    if (resultCode != 0) {

                        return (resultCode < 0) ? -3 : resultCode;
                    }
                }

                return 0;
            }
        }

        if (fetchFonts.getStatusCode() == 1) {

            return -2;
        }

        return -3;
    }

    /**
     * The key must be the one createKey builds for this request and style, because it is used both
     * to read and to fill the cache.
     */
    static FontResult fetchFontBlocking(String key, Context context,
                                        FontRequest request, int style) {

        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {

            return new FontResult(typeface);
        }


        FontsContract.FetchResult fetchFonts;
        try {
            fetchFonts = FontProvider.query(context, request, null);
        } catch (PackageManager.NameNotFoundException e) {
            // A provider package that cannot be found yields code -1.
            return new FontResult(-1);
        }

        int resultCode = getResultCode(fetchFonts);
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }

        typeface = TypefaceCompat.createFromFontInfo(
                context,
                null,
                fetchFonts.getFonts(),
                style);
        if (typeface != null) {
            typefaceCache.put(key, typeface);
            return new FontResult(typeface);
        } else {
            // Provider data that produces no typeface is reported as -3.
            return new FontResult(-3);
        }
    }

    static Typeface fetchFontAsync(final Context context,
                                   final FontRequest request, final int style,
                                   Executor executor, final CallbackWrapper callback) {

        final String key = createKey(request, style);
        // A cache hit calls back at once and returns the typeface; every other path returns null
        // and delivers the result later through the callback.
        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {

            callback.onResult(new FontResult(typeface));

            return typeface;
        }


        final Consumer<FontResult> consumer = new Consumer<FontResult>() {
            @Override
            public void accept(FontResult result) {
                callback.onResult(result);
            }
        };

        synchronized (lock) {

            ArrayList<Consumer<FontResult>> pending = pendingRequests.get(key);
            // A fetch for this key is already running, so the callback joins its list and no
            // second fetch starts.
            if (pending != null) {



                pending.add(consumer);

                return null;
            }


            ArrayList<Consumer<FontResult>> newRequestList = new ArrayList<>();
            newRequestList.add(consumer);
            pendingRequests.put(key, newRequestList);
        }



        final Callable<FontResult> fetchTask = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return fetchFontBlocking(key, context, request, style);
            }
        };



        // Runs with the fetch result. It takes and removes the waiting list under lock, then calls
        // each consumer outside the lock. A request that arrives after the removal therefore
        // starts a new fetch instead of joining a finished one.
        final Consumer<FontResult> reply = new Consumer<FontResult>() {
            @Override
            public void accept(FontResult result) {
                final ArrayList<Consumer<FontResult>> callbacks;
                synchronized (lock) {

                    callbacks = pendingRequests.get(key);
                    if (callbacks == null) {


                        return;
                    }
                    pendingRequests.remove(key);
                }


                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).accept(result);
                }
            }
        };


        // A null executor means the shared background executor.
        Executor usedExecutor = executor == null ? FontLoader.executor : executor;


        TaskExecutor.executeAsync(usedExecutor, fetchTask, reply);

        return null;
    }


    static Typeface fetchFontWithTimeout(final Context context, final FontRequest request, final CallbackWrapper callback, int style, int timeoutMs) {
        final String key = createKey(request, style);
        Typeface cachedTypeface = typefaceCache.get(key);
        if (cachedTypeface != null) {

            callback.onResult(new FontResult(cachedTypeface));

            return cachedTypeface;
        }

        // -1 means fetch on the calling thread without a timeout
        if (timeoutMs == -1) {
            FontResult result = fetchFontBlocking(key, context, request, style);
            callback.onResult(result);
            return result.typeface;
        }

        // Unlike fetchFontAsync, concurrent requests here each run their own fetch on the shared
        // executor; an interrupt while waiting is reported as -3.
        final Callable<FontResult> fetchTask = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return fetchFontBlocking(key, context, request, style);
            }
        };
        try {
            FontResult typeface = TaskExecutor.executeWithTimeout(executor, fetchTask, timeoutMs);
            callback.onResult(typeface);
            return typeface.typeface;
        } catch (InterruptedException e) {

            callback.onResult(new FontResult(-3));
            return null;
        }
    }


    /**
     * Pairs a typeface with code 0, or a null typeface with a failure code.
     */
    static final class FontResult {
        final int resultCode;
        final Typeface typeface;

        @SuppressLint("WrongConstant")
        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return resultCode == 0;
        }
    }
}
