/*
 * Resolves color state lists and drawables by resource id. On API 23 and above, colors come
 * straight from the context. Below that, getColorStateList first checks a per-context cache, then
 * inflates the XML itself against the context's theme. It stores the result with a snapshot of the
 * current configuration, and falls back to ContextCompat when inflation yields nothing. Cache
 * reads and writes share one lock, and an entry is dropped once the live configuration no longer
 * equals its snapshot. Drawables are always delegated to ResourceManagerInternal.
 */
package compat.colors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

import androidx.core.content.res.ColorStateListInflaterCompat;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {

    /**
     * Holds one reusable TypedValue per thread, so isColorResourceRange avoids allocating on each
     * call without threads sharing a mutable instance.
     */
    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /**
     * Weak keys let a context's entries disappear once that Context is no longer strongly
     * reachable. Each inner array maps a resource id to the cached list and the configuration it
     * was inflated under. WeakHashMap is not synchronized, so every access goes through cacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache =
            new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        // Context.getColorStateList handles themed lists from API 23 on, so the cache and
        // inflation path below only run on older versions.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        // Null here means the id resolves to a plain color value or the XML failed to inflate;
        // either way nothing is cached and the ContextCompat fallback answers.
        csl = inflateColorStateList(context, resId);

        if (csl != null) {
            cacheColorStateList(context, resId, csl);
            return csl;
        }

        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static void cacheColorStateList(
            Context context, int resId, ColorStateList csl) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                colorStateListCache.put(context, entries);
            }
            // The Configuration is copied so the entry keeps the values in force at inflation
            // time, rather than following later changes to the live object.
            entries.append(resId, new ColorStateListEntry(csl,
                    new Configuration(context.getResources().getConfiguration())));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context,
                                                          int resId) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    // Example: an entry stored in portrait no longer equals the configuration
                    // after rotating to landscape, so it is removed and null is returned, forcing
                    // a fresh inflation.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        // If the configuration has changed, lets remove the entry
                        entries.remove(resId);
                    }
                }
            }
            return null;
        }
    }

    private static TypedValue obtainTypedValue() {
        TypedValue tv = typedValueHolder.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueHolder.set(tv);
        }
        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // TypedValue types from TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT mean the id resolves
        // to a literal color such as #FF0000, not an XML file, so the framework fallback takes it.
        if (isColorResourceRange(context, resId)) {
            // Don't handle colors in the SDK color resource range. They can't be inflated
            // with XmlPullParser
            return null;
        }
        final Resources r = context.getResources();
        final XmlResourceParser parser = r.getXml(resId);
        try {
            // Passing the context's theme lets theme attribute references inside the list be
            // resolved.
            return ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e( "AppCompatResources",
                    "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Runs on success and failure alike, so the parser is released even when inflation
            // throws.
            parser.close();
        }
    }

    private static boolean isColorResourceRange(Context context, int resourceId) {
        final Resources r = context.getResources();
        final TypedValue typedValue = obtainTypedValue();
        // Passing true makes getValue follow references, so an id that aliases another color is
        // judged by its final value.
        r.getValue(resourceId, typedValue, true);
        return typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colorStateList,
                            Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
